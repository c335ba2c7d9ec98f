/*
 * A ConstraintLayout whose rounded, circular or square look comes from a RoundViewDelegate built
 * from the same XML attributes; layout sets the corner radius and measuring enforces the square
 * shape.
 */
package com.rs.camera.universal.customview.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundViewDelegate

class RoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate:RoundViewDelegate
    init {
        delegate = RoundViewDelegate(this,context,attrs)
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Circle mode recomputes the radius from the laid-out height on each pass, e.g. height 120
        // gives radius 60; otherwise the radius is cleared.
        if (delegate.isCircle){
            delegate.setCircleRadius(height/2)
        }else{
            delegate.clearRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Skipped until an earlier layout has given nonzero width and height, because these are
        // the current sizes rather than the incoming specs.
        if (delegate.isSquare&&width>0&&height>0){
            // square mode: measure both sides with the larger dimension
            var newHeight = width
            if (width<height){
                newHeight=height
            }
            val newSpec=MeasureSpec.makeMeasureSpec(newHeight,MeasureSpec.EXACTLY)

            super.onMeasure(newSpec,newSpec)
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
