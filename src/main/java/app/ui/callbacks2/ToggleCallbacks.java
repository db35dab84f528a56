/*
 * Callback pair reporting a close event and a boolean loading-state change.
 */
package app.ui.callbacks2;

public interface ToggleCallbacks {

	void onClosed();

	void onLoadingChanged(boolean enabled);

}
