/*
 * Indexed list of ItemTile entries with a count, a size and a full flag. The copy-on-write list
 * lets one thread iterate while another adds, at the cost of a copy on every write.
 */
package app.scene.fill;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ColumnBuffer {
    public int count;
    public final int index;
    public final List<ItemTile> items;
    public volatile int size;
    public volatile boolean isFull;

    public ColumnBuffer(int index) {
        this.index = index;
        this.items = new CopyOnWriteArrayList<>();
    }
}
