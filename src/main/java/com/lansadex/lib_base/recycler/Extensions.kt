/*
 * Small helpers for screens: starting activities with an intent set up by a lambda, loading images
 * with Glide, showing and hiding views, reacting to the keyboard's enter key and adding arguments
 * to a fragment.
 */
package com.lansadex.lib_base.recycler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

fun Context.goActivity(cls: Class<*>, block: Intent.() -> Unit = {}) =
    startActivity(Intent(this, cls).apply(block))

inline fun <reified T : Activity> Context.goActivity(noinline block: Intent.() -> Unit = {}) =
    goActivity(T::class.java, block)

fun Fragment.goActivity(cls: Class<*>, block: Intent.() -> Unit = {}) = requireContext().goActivity(cls, block)

fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun hide(view: View) {
    view.visibility = View.GONE
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Runs action when the keyboard's search, done or enter key is pressed. */
fun EditText.doOnKeyboardEnter(action: () -> Unit) = setOnEditorActionListener { _, actionId, event ->
    val enter = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
        event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
    if (enter) action()
    // Returning true marks the action as handled, while other actions return false and keep the
    // editor's default handling.
    enter
}

fun <F : Fragment> F.putData(block: Bundle.() -> Unit): F = apply {
    // Existing arguments are kept and extended, so repeated putData calls add keys rather than
    // replace the bundle.
    arguments = (arguments ?: Bundle()).apply(block)
}
