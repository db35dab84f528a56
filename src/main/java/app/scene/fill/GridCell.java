/*
 * A grid cell whose size is fixed at construction; its indexes, offsets, scale and alpha start at
 * zero and are filled in later.
 */
package app.scene.fill;

public class GridCell {
    public float alpha;
    public int columnIndex;
    public int height;
    public float offsetX;
    public float offsetY;
    public int rowIndex;
    public float scale;
    public int width;

    public GridCell(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
