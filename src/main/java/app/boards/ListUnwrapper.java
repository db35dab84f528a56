package app.boards;

public final class ListUnwrapper implements g.c.e0.e_2 {
    public static final ListUnwrapper instance = new ListUnwrapper();

    /**
     * Returns the holder's own list, not a copy; the cursor is dropped.
     */
    @Override
    public Object apply(Object boardList) {
        return ((ListHolder) boardList).items;
    }
}
