package com.lansadex.lib_base.app

import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineExceptionHandler

/** A failed background task is logged; the screen keeps what it shows. */
internal val logFailure = CoroutineExceptionHandler { _, error -> Log.e("lib_base", "task failed", error) }

/** Pads the view's top by the status bar's height, so its content sits below the bar. */
internal fun View.padStatusBar() {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
    setPadding(paddingLeft, paddingTop + height, paddingRight, paddingBottom)
}
