/*
 * Draws a two-step guide overlay: a translucent mask over the whole window, with highlight and tip
 * bitmaps placed over target views registered by step number. The view keeps the current step in
 * next, and clicks move it forward. At step 0, a click with the step-1 target visible sets next to
 * 1 and redraws. Any other click records an analytics event, removes the overlay from its parent
 * and notifies the dismiss listener.
 */
package com.rs.camera.universal.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rs.camera.universal.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QnGuideView extends FrameLayout implements android.view.View.OnClickListener {

    public Paint rectPaint,textPaint;
    /**
     * ARGB fill for the whole canvas; the default alpha of 170 out of 255 dims the screen behind
     * the guide.
     */
    public int maskColor;
    /**
     * Current step: 0 shows the step-0 target, 1 shows the step-1 target, and onClick reads it to
     * choose between advancing and dismissing.
     */
    public int next=0;
    public Bitmap mBitmap11,mBitmap12,mBitmap21,mBitmap22,mBitmap31,mBitmap32;
    /**
     * Target views keyed by step; onDraw reads keys 0 and 1, and onClick reads keys 1 and 2.
     */
    public Map<Integer, View> map;
    public OnDismissListener listener;
    public Paint rPaint;
    public Path   mPath;



    /**
     * Fills an arrowhead whose tip is at (x2,y2), pointing along the line from (x1,y1), len pixels
     * long and 2*width wide at the base. For example, (0,0) to (10,0) with len 4 and width 2 gives
     * length 10, a base centre at (6,0), a normal of (0,-2), and corners (10,0), (6,-2) and (6,2).
     */
    private void drawTriangle(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2, int len, int width) {
        float B1x = 0;
        float B1y = 0;
        float B2x = 0;
        float B2y = 0;

        /**
         * normal vector
         */
        float vpx = 0;
        float vpy = 0;

        /**
         * direction vector
         */
        float Vx = x2 - x1;
        float Vy = y2 - y1;

        /**
         * direction vector scaled to the arrow length
         */
        float v1x = 0;
        float v1y = 0;

        try {
            float mod = (float) Math.sqrt(Vx * Vx + Vy * Vy);// length

            v1x = (float) ((1.0 * Vx * len) / mod);
            v1y = (float) ((1.0 * Vy * len) / mod);

            B1x = -v1x + x2;
            B1y = -v1y + y2;

            // Rotating the direction a quarter turn and scaling it to width gives the offset from
            // the base centre to each base corner.
            vpx = (float) ((1.0 * Vy * width) / mod);
            vpy = -(float) ((1.0 * Vx * width) / mod);

            B2x = B1x + vpx;
            B2y = B1y + vpy;

            mPath.reset();
            mPath.moveTo(x2, y2);
            mPath.lineTo(B2x, B2y);

            B2x = B1x - vpx;
            B2y = B1y - vpy;

            mPath.lineTo(B2x, B2y);
            mPath.close();
            canvas.drawPath(mPath, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public QnGuideView(Context context) {
        this(context,null);
    }

    public QnGuideView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QnGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmap11 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_append_light);
        mBitmap12 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_append_tip);
        mBitmap21 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_month_light);
        mBitmap22 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_month_tip);

        rectPaint = new Paint();
        maskColor = Color.argb(170, 0, 0, 0);
        map = new HashMap<>();

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(70f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        rPaint = new Paint();
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(0xff3C7BFF);
        rPaint.setAntiAlias(true);

        mPath = new Path();

        // FrameLayout skips onDraw by default, so the mask and bitmaps would not appear without
        // this; clickable lets the overlay take touches.
        setWillNotDraw(false);
        setClickable(true);
    }

    private void remove() {
        ViewGroup parent = (ViewGroup) this.getParent();
        parent.removeView(this);
    }

    /**
     * Adds bounds.bottom (the part below the baseline) to the bounds height for the given paint's
     * text.
     */
    public int getTextHeight(String text, Paint paint) {
        Rect mBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBounds);
        return mBounds.height() + mBounds.bottom;
    }


    @Override
    public void onClick(View v) {
        switch (next) {
            case 0:
                // A step-1 target is read without a null check, so it must be registered before
                // the first click at step 0.
                if (map.get(1).getVisibility() == VISIBLE) {
                    MobclickAgent.onEvent(getContext(), "guide1");
                    next = 1;
                    invalidate();
                    return;
                }else if (map.get(2).getVisibility() == VISIBLE) {
                    MobclickAgent.onEvent(getContext(), "guide2");
                }else{
                    MobclickAgent.onEvent(getContext(),"guide3");
                }
                break;

            case 1:
                // A click at step 1 records no event and falls through to dismissal.
                break;


        }
        remove();
        if (listener != null) listener.dismiss();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is painted first on every frame, so the bitmaps drawn after it stay undimmed.
        canvas.drawColor(maskColor);

        if (next == 0 && map.get(0) != null) {
            int[] location = new int[2];
            // Window coordinates work here because the helper adds this overlay to the decor view,
            // which fills the window.
            map.get(0).getLocationInWindow(location);

            RectF rectF1 = new RectF(location[0]  , location[1],
                    location[0] +  map.get(0).getMeasuredWidth(), location[1] + map.get(0).getMeasuredHeight());
            Log.i("GuideView0", rectF1.toString());

            //左侧指引图片
            RectF rectF2 = new RectF(location[0] - toPx(126.5f), location[1] - toPx(86), location[0], location[1] + toPx(62));

            canvas.drawBitmap(mBitmap11, null, rectF1, rectPaint);
            canvas.drawBitmap(mBitmap12, null, rectF2, rectPaint);


        } else if (next == 1 && map.get(1) != null) {
            int[] location = new int[2];
            map.get(1).getLocationInWindow(location);
            // Only the top edge and height come from the step-1 target; the horizontal span is
            // fixed at 12.5dp to 69dp from the left.
            RectF rectF1 = new RectF(toPx(12.5f), location[1],
                     toPx(69f), location[1] + map.get(1).getMeasuredHeight());
            Log.i("GuideView1", rectF1.toString());

            //右侧指引图片
            RectF rectF2 = new RectF(toPx(79.5f), location[1] - toPx(55), toPx(229.5f), location[1] + toPx(53));

            canvas.drawBitmap(mBitmap21, null, rectF1, rectPaint);
            canvas.drawBitmap(mBitmap22, null, rectF2, rectPaint);



        }
    }

    /**
     * Takes an alpha from 0 to 255 for the mask. It takes effect on the next onDraw, since no
     * redraw is requested here.
     */
    public void setAlpha(int alpha) {
        maskColor = Color.argb(alpha, 0, 0, 0);

    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public void setView(View view, int step) {
        map.put(step, view);
    }

    /**
     * Rounds dp to the nearest pixel; at density 2.0, 126.5dp gives 253.5 and truncates to 253.
     */
    public int toPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnDismissListener {
        void dismiss();

    }
}
