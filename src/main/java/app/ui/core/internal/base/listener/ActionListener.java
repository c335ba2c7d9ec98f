/*
 * Callback with one argument-less method that reacts to an action.
 */
package app.ui.core.internal.base.listener;

public interface ActionListener {
    void onAction();
}
