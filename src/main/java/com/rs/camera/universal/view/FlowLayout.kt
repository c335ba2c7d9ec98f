/*
 * Measuring and layout both go through flow, so children are placed where measuring found room for
 * them. onMeasure sizes each child with its margins, then takes the rightmost row end and the
 * lowest row bottom from flow. onLayout runs flow again over the actual width and places each
 * child inside its margins. GONE children take no room.
 */
package com.rs.camera.universal.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** Lays its children out left to right, starting a new row when the next one does not fit. */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Margins are read from every child, so every child gets MarginLayoutParams, and
     * checkLayoutParams sends any other kind through a conversion.
     */
    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        // An UNSPECIFIED width means there is no limit, so all children stay in one row.
        val limit = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var widest = 0
        var bottom = 0
        flow(limit) { _, x, y, w, h ->
            widest = maxOf(widest, x + w)
            bottom = maxOf(bottom, y + h)
        }
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(bottom + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        flow(r - l - paddingLeft - paddingRight) { i, x, y, _, _ ->
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            // x already includes the margins, so leftMargin is added to find where the child
            // itself starts.
            val left = paddingLeft + x + lp.leftMargin
            val top = paddingTop + y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    /** Places each visible child (index, x, y, width and height with margins) in rows at most [limit] wide. */
    private inline fun flow(limit: Int, place: (Int, Int, Int, Int, Int) -> Unit) {
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The x > 0 check lets a child wider than limit start a row alone, so no row is ever
            // empty. For example, with limit 300 and widths 120, 120, 120, the third child wraps
            // because 240 + 120 > 300, and it lands at x 0 with y set to the first row's height.
            if (x > 0 && x + w > limit) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            place(i, x, y, w, h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
