/*
 * Reserves LINE pixels below each row and draws a horizontal rule there, plus a vertical rule
 * through the row's centre to split the columns. Only the rows currently laid out are drawn.
 */
package com.lansadex.module_ppt_download.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/** Draws the table's lines: one under each row and one between its two columns. */
class TableItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = LINE
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, LINE.toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (row in parent.children) {
            // The rule is centred in the gap reserved below the row: with LINE at 2 it runs one
            // pixel below the row's bottom, so the 2-pixel stroke fills the gap.
            val bottom = row.bottom + LINE / 2
            c.drawLine(row.left.toFloat(), bottom, row.right.toFloat(), bottom, paint)
            val middle = (row.left + row.right) / 2f
            c.drawLine(middle, row.top.toFloat(), middle, row.bottom.toFloat(), paint)
        }
    }

    private companion object {
        const val LINE = 2f
    }
}
