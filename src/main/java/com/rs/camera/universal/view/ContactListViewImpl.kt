/*
 * Uses the fast-scroll switch to turn its own index bar on or off, and reads the sections from the
 * CityAdapter, looking through any header wrapper. With another adapter, or with the switch off,
 * nothing is drawn or intercepted. The bar is a 24 dp strip on the right edge whose letters share
 * the height equally.
 */
package com.rs.camera.universal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.SectionIndexer
import app.city.adapter.CityAdapter

/** ListView with an A-Z index bar on its right edge (the adapter's section indexer); touching a letter jumps to it. */
class ContactListViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListView(context, attrs) {

    private var indexBar = false
    private val barWidth get() = 24 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    /**
     * super is not called, so this switch never turns on the platform's fast scroller; it only
     * shows or hides the bar.
     */
    override fun setFastScrollEnabled(enabled: Boolean) {
        indexBar = enabled
        invalidate()
    }

    override fun isFastScrollEnabled(): Boolean = indexBar

    private fun indexer(): SectionIndexer? {
        val a = adapter.let { if (it is HeaderViewListAdapter) it.wrappedAdapter else it }
        return if (indexBar) (a as? CityAdapter)?.indexer else null
    }

    private fun inBar(ev: MotionEvent) = indexer() != null && ev.x >= width - barWidth

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val sections = indexer()?.sections ?: return
        // Centres each letter in an equal slot: with 26 sections and a height of 520 px, step is
        // 20 and the first baseline sits at (20 + textSize) / 2.
        val step = height.toFloat() / sections.size
        sections.forEachIndexed { i, s ->
            canvas.drawText(s.toString(), width - barWidth / 2, step * i + (step + paint.textSize) / 2, paint)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = inBar(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val indexer = indexer()
        if (indexer == null || !inBar(ev)) return super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) {
            val count = indexer.sections.size
            // Maps the touch height to a section and clamps it to both ends: y = 260 of 520 with
            // 26 sections gives 13, and a drag above the top gives 0.
            val section = (ev.y / height * count).toInt().coerceIn(0, count - 1)
            val position = indexer.getPositionForSection(section)
            // Adds headerViewsCount because the indexer's positions count adapter rows without the
            // header views.
            if (position >= 0) setSelection(position + headerViewsCount)
        }
        return true
    }
}
