/*
 * Mutable pair of floats; unlike FloatPoint, it has no default constructor.
 */
package app.scene.fill;

public class FloatPair {
    public float x;
    public float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
