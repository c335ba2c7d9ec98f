/*
 * Supplies a grid span size from the layout manager, the position and v1.
 */
package app.ui.core.internal.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeProvider {
    int getSpanSize(GridLayoutManager manager, int position, int v1);
}
