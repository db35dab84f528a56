/*
 * Mutable float point that starts at (0, 0) unless both coordinates are given.
 */
package app.scene.fill;

public class FloatPoint {
    public float x = 0.0f;
    public float y = 0.0f;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
