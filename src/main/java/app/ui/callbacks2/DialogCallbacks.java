/*
 * Receives a dialog's outcome through separate positive and negative callbacks.
 */
package app.ui.callbacks2;

public interface DialogCallbacks {

	void onPositive();

	void onNegative();

}
