package app.scene.fill;

import android.graphics.PointF;

/**
 * Where the board is drawn in the view: its top-left corner (x, y) and its scaled size. extentX
 * and extentY bound a fling.
 */
public class Bounds {
    public float x;
    public float y;
    public float width;
    public float height;
    public int extentX;
    public int extentY;
    public PointF start;
    public PointF end;
}
