package sandbox.art.sandbox.game;

/**
 * Listens to a GameView: its render thread starting and stopping, and its zoom progress.
 */
public interface GameSurfaceViewListener {

    void onStateChanged(State state);

    void onZoomChanged(float relativeZoom);

    enum State {
        STARTED,
        STOPPED
    }
}
