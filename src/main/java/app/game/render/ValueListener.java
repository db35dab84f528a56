package app.game.render;

/**
 * Receives a float value.
 */
public interface ValueListener {
    /**
     * Called with each new value. Only the value itself is passed, with no source.
     */
    void onValueChanged(float value);
}
