/*
 * Implemented by setting rows that expose a title string.
 */
package app.settings.items;

public interface Titled {
    String getTitle();
}
