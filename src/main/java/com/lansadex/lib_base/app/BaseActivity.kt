/*
 * Base for the app's screens. onCreate inflates the binding with the constructor's function, sets
 * it as the content and then calls initView, so subclasses can use binding there. launchIO and
 * launchMain run work in lifecycleScope, which is cancelled when the activity is destroyed, and
 * failures are logged by logFailure rather than crashing the app. withMain switches to the main
 * thread for view updates.
 */
package com.lansadex.lib_base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB
) : AppCompatActivity() {
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before initView runs, since a lateinit property throws if it is
        // read first.
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    abstract fun initView()

    fun setTopView(view: View) = view.padStatusBar()

    fun setRootStatusBarPadding() = binding.root.padStatusBar()

    fun launchIO(block: suspend CoroutineScope.() -> Unit) =
        lifecycleScope.launch(Dispatchers.IO + logFailure, block = block)

    fun launchMain(block: suspend CoroutineScope.() -> Unit) =
        lifecycleScope.launch(Dispatchers.Main + logFailure, block = block)

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun showLoading(message: String) {
        WaitDialog.show(this, message)
    }

    fun stopLoading() = WaitDialog.dismiss(this)
}
