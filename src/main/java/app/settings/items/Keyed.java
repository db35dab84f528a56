/*
 * Implemented by setting rows that carry an integer key.
 */
package app.settings.items;

public interface Keyed {
    Integer getKey();
}
