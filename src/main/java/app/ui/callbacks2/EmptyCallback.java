/*
 * Declares a marker interface with no methods, for callback types.
 */
package app.ui.callbacks2;

public interface EmptyCallback {
}
