/*
 * The constructor accepts a string but stores nothing, and the class holds no state.
 */
package app.stats;

public class StatsMessage {
    public StatsMessage(String str) {
    }
}
