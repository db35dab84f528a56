/*
 * Four volatile flags shared across threads; reset sets all four back to false together.
 */
package app.scene.fill;

public class FlagSet {
    public volatile boolean isCancelled;
    public volatile boolean isDirty;
    public volatile boolean isDrawing;
    public volatile boolean isPending;

    public void reset() {
        this.isDrawing = false;
        this.isPending = false;
        this.isCancelled = false;
        this.isDirty = false;
    }
}
