package app.alignment.view;

/**
 * One alignment guide line, from its start point to its end point. It is highlighted while a
 * dragged image lines up with it.
 */
public class GuideLine {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public boolean highlighted;
    /**
     * The line's extent as a rect: a vertical line has left == right, a horizontal one top == bottom.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void set(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        left = Math.min(startX, endX);
        right = Math.max(startX, endX);
        top = Math.min(startY, endY);
        bottom = Math.max(startY, endY);
    }
}
