/*
 * Signals that a selection changed; listeners must read the new selection themselves.
 */
package app.ui.common;

public interface SelectionListener {
    void onSelectionChanged();
}
