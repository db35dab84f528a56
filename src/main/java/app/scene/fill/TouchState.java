package app.scene.fill;

/**
 * Touch flags shared between the view's gesture handling and the render state.
 */
public class TouchState {
    public volatile boolean active;
    public volatile boolean animating;
}
