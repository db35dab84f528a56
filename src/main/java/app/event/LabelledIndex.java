/*
 * Plain mutable pair of an integer index and a text label.
 */
package app.event;

public class LabelledIndex {
    public int index;
    public String label;

    public LabelledIndex(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
