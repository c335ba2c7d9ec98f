/*
 * Callback handed the previous list and its replacement list together.
 */
package app.ui.core.internal.base.callback;

import java.util.List;

public interface DiffCallback<T> {

    void onListsChanged(List<T> oldList, List<T> newList);
}
