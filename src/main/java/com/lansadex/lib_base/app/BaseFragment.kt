/*
 * Fragment counterpart of the base activity. onCreateView inflates the binding with the container
 * but does not attach it and returns its root, and onViewCreated then calls initView. The
 * coroutine helpers run in the fragment's lifecycleScope, and their failures are logged, not
 * thrown.
 */
package com.lansadex.lib_base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching to the fragment manager; the container is passed so the
        // root's layout parameters are resolved against it.
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
}
