/*
 * Ignores its argument and calls showAfterDelay(0) on the popup controller; ShareImageAction
 * attaches it as the doOnSubscribe hook of its upload.
 */
package app.board.actions;

import app.ui.dialogs.PopupController;

public final class CollectionResetConsumer implements io.reactivex.functions.Consumer {
    public final PopupController collection;

    public CollectionResetConsumer(PopupController collection) {
        this.collection = collection;
    }

    @Override
    public final void accept(Object object) {
        collection.showAfterDelay(0);
    }
}
