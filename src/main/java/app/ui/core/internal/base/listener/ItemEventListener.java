package app.ui.core.internal.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemEventListener {
    void onItemEvent(BaseQuickAdapter v1, View view, int position);
}
