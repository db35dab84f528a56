/*
 * Rx Consumer fired with a Long tick that reloads a HintsBoardsFragment, loading the first page
 * before hints. The tick value itself is ignored.
 */
package app.ui.callbacks;

public final class RefreshTrigger implements io.reactivex.functions.Consumer {
    public final HintsBoardsFragment presenter;

    public RefreshTrigger(HintsBoardsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        HintsBoardsFragment lifecycleable = this.presenter;
        Long l = (Long) obj;
        lifecycleable.loadFirstPage();
        lifecycleable.loadHints();
    }
}
