/*
 * Plain tile record. The three-argument constructor sets grid position and index; bitmap, source
 * rectangle, color, count, alpha and offsets are filled in later.
 */
package app.scene.fill;

import android.graphics.Bitmap;

public class ItemTile {
    public Bitmap bitmap;
    public int colorIndex;
    public int count;
    public float alpha;
    public float offsetX;
    public float offsetY;
    public int sourceSize;
    public int sourceX;
    public int sourceY;
    public int tileIndex;
    public int tileX;
    public int tileY;

    public ItemTile() {
    }

    public ItemTile(int tileX, int tileY, int tileIndex) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileIndex = tileIndex;
    }
}
