/*
 * Contract for list entries: a view-type code and a string id.
 */
package l.a.a.l.items;

public interface ListItem {
    int getViewType();

    String getId();
}
