/*
 * Mutable position in the board feed: page number, page size and the server cursor;
 * BoardListCallback may reset it in place to the first page.
 */
package app.boards.index;

public class PageCursor {
    public int page;
    public int limit;
    public String cursor;

    public PageCursor(int page, int limit, String cursor) {
        this.page = page;
        this.limit = limit;
        this.cursor = cursor;
    }

    @Override
    public String toString() {
        return "UniversalIndexPage{" +
                "page=" + page +
                ", limit=" + limit +
                ", cursor='" + cursor + '\'' +
                '}';
    }
}
