package app.ui.core.internal.base.listener;

import android.view.View;

import app.ui.core.internal.base.DataDefinition;

public interface ItemClickListener {
    void onItemClick(DataDefinition<?, ?> holder, View view, int position);
}
