/*
 * Wraps a guide overlay for an activity and attaches it to the activity's decor view. Callers
 * register target views by step, call listener() so clicks advance or dismiss the guide, and then
 * call show().
 */
package com.rs.camera.universal.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class QnGuideViewHelper {
    public QnGuideView guideView;
    public ViewGroup rootView;
    public Context context;

    public QnGuideViewHelper(Activity context) {
        this.rootView = ((ViewGroup) context.getWindow().getDecorView());
        this.context = context;
        this.guideView = new QnGuideView(this.context);
    }

    private void showAll() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(this.guideView, params);

    }


    public void show() {
        // The overlay is added only after the next layout pass, so targets already have measured
        // sizes and window positions when it first draws. The listener removes itself so it runs
        // once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                QnGuideViewHelper.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                QnGuideViewHelper.this.showAll();
            }
        });
    }

    public QnGuideViewHelper addView(int  viewId,int step){
        // Looks the view up at call time; an id not found stores null, and onDraw skips that step.
        View view = rootView.findViewById(viewId);
        this.guideView.setView(view,step);
        return this;
    }

    public QnGuideViewHelper addView(View view, int step) {
        this.guideView.setView(view,step);
        return this;
    }

    public QnGuideViewHelper dismiss(QnGuideView.OnDismissListener listener) {
        this.guideView.setOnDismissListener(listener);
        return this;
    }

    public QnGuideViewHelper listener(){
        // Without this call the overlay is clickable but never advances or dismisses.
        guideView.setOnClickListener(guideView);
        return this;
    }
}
