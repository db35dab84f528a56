/*
 * Tracks a zoom level between a minimum and a maximum, along with the previous value, the gesture
 * focus and the pivot. getProgress turns the level into its 0..1 position in that range.
 */
package app.scene.fill;

public class SceneScale {
    public float gestureFactor = 1.0f;
    public float gestureFocusX = -1.0f;
    public float gestureFocusY = -1.0f;
    public float currentScale = 1.0f;
    public float maxScale = 1.0f;
    public float minScale = 1.0f;
    /**
     * -1 marks that no change has happened yet; scaleDelta returns 0 until setCurrent is called.
     */
    public float previousScale = -1.0f;
    public float initialScale;
    public float pivotWeight;
    public float pivotX;
    public float pivotY;

    public SceneScale(float min, float max, float current) {
        this.minScale = min;
        this.maxScale = max;
        this.currentScale = current;
        this.initialScale = current;
    }

    public float getCurrent() {
        return this.currentScale;
    }

    /**
     * How much the last setCurrent changed the scale; 0 before the first change.
     */
    public float scaleDelta() {
        return this.previousScale < 0.0f ? 0.0f : this.currentScale - this.previousScale;
    }

    public float getProgress() {
        float current = this.currentScale;
        float min = this.minScale;
        // With min 1, max 5.5 and current 2.8, this gives 1.8 / 4.5 = 0.4. The result is not
        // clamped, and min equal to max gives NaN or infinity.
        return (current - min) / (this.maxScale - min);
    }

    public void setCurrent(float current) {
        // Keeps the value being replaced, so setting 2.5 after 2 makes scaleDelta return 0.5.
        this.previousScale = this.currentScale;
        this.currentScale = current;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GameSceneScale{min=");
        builder.append(this.minScale);
        builder.append(", max=");
        builder.append(this.maxScale);
        builder.append(", current=");
        builder.append(this.currentScale);
        builder.append(", gestureFactor=");
        builder.append(this.gestureFactor);
        builder.append(", gestureFocusX=");
        builder.append(this.gestureFocusX);
        builder.append(", gestureFocusY=");
        builder.append(this.gestureFocusY);
        builder.append('}');
        return builder.toString();
    }
}
