package app.ui.core.internal.base.listener;

import android.view.View;

import app.ui.core.internal.base.DataDefinition;

public interface OnItemLongClickListener {
    boolean onItemLongClick(DataDefinition v1, View view, int position);
}
