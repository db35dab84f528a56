/*
 * Declares a single callback method, execute, that takes no arguments and returns nothing.
 */
package app.ui.callbacks;

public interface Action {
    void execute();
}
