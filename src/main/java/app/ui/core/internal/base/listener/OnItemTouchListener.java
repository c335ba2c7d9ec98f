/*
 * Touch callback for an adapter item, given the adapter, view and position, returning a boolean.
 */
package app.ui.core.internal.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemTouchListener {
    boolean onItemTouch(BaseQuickAdapter adapter, View view, int position);
}
