/*
 * Adds the same gap on all four sides of each item, 4 dp converted to pixels, so a density of 2.75
 * gives 11 px.
 */
package com.lansadex.module_ppt_download.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the history words apart. */
class SearchHistoryItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}
