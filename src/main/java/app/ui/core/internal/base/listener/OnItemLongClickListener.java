/*
 * Long-click callback for an adapter item that returns a boolean result.
 */
package app.ui.core.internal.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
