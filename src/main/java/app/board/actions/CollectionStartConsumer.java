/*
 * Ignores its argument and calls showAfterDelay(0) on the popup controller; ShareLinkAction
 * attaches it via doOnSubscribe when the link request starts.
 */
package app.board.actions;

import app.ui.dialogs.PopupController;

public final class CollectionStartConsumer implements io.reactivex.functions.Consumer {
    public final PopupController collection;

    public CollectionStartConsumer(PopupController collection) {
        this.collection = collection;
    }

    @Override
    public final void accept(Object object) {
        collection.showAfterDelay(0);
    }
}
