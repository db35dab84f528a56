package app.scene.fill;

/**
 * A pan of the board from (startX, startY) to (endX, endY), run by AnimationController.
 */
public class PendingPan {
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;

    public PendingPan(float startX, Float endX, float startY, Float endY) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }
}
