// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview:FlycoRoundView_Lib), which no registry serves:
// the rounded background (corner radius, stroke, colours, pressed colours) read from the rv_* attributes.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.rs.camera.universal.R;

public class RoundViewDelegate {
    private final View view;
    private final int backgroundColor;
    private final int backgroundPressColor;
    private int cornerRadius;
    private final int strokeWidth;
    private final int strokeColor;
    private final int strokePressColor;
    private final boolean isRadiusHalfHeight;
    private final boolean isWidthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Only these eight rv_* attributes are read here; FlycoRoundView also reads per-corner
        // radii (rv_cornerRadius_TL, _TR, _BL, _BR) and rv_isRippleEnable, so a layout that sets
        // those gets plain corners and no ripple from this stub.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
        backgroundPressColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        strokePressColor = ta.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        isWidthHeightEqual = ta.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);
        ta.recycle();
    }

    /** rv_isRadiusHalfHeight: the corners are half the height round. */
    public boolean isCircle() {
        return isRadiusHalfHeight;
    }

    /** rv_isWidthHeightEqual: the view is laid out square. */
    public boolean isSquare() {
        return isWidthHeightEqual;
    }

    /** Rounds the corners by [radius] px and sets the background anew. */
    public void setCircleRadius(int radius) {
        cornerRadius = radius;
        setBgSelector();
    }

    /** Sets the background with the corner radius of the attributes. */
    public void clearRadius() {
        setBgSelector();
    }

    private GradientDrawable shape(int color, int stroke) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, stroke);
        return gd;
    }

    private void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            bg.addState(new int[]{android.R.attr.state_pressed}, shape(
                    backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                    strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor));
        }
        bg.addState(new int[]{}, shape(backgroundColor, strokeColor));
        view.setBackground(bg);
    }
}
