// Stands in for com.allen.library.SuperTextView (settings-row view library, not on Maven Central):
// a TextView that also draws a right-aligned "right string".
package com.allen.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SuperTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** Named rightText: a property rightString would clash with setRightString on the JVM. */
    var rightText: String = ""
        private set

    fun setRightString(text: String): SuperTextView {
        rightText = text
        invalidate()
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rightText.isEmpty()) return
        val textPaint = paint
        val oldAlign = textPaint.textAlign
        textPaint.textAlign = Paint.Align.RIGHT
        val x = (scrollX + width - paddingRight).toFloat()
        val y = (scrollY + baseline).toFloat()
        canvas.drawText(rightText, x, y, textPaint)
        textPaint.textAlign = oldAlign
    }
}
