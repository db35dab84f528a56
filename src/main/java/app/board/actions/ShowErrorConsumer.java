/*
 * Error consumer for ShareImageAction; whatever the error, it delegates to showError, which shows
 * the default message.
 */
package app.board.actions;

public final class ShowErrorConsumer implements io.reactivex.functions.Consumer {
    public final ShareImageAction handler;

    public ShowErrorConsumer(ShareImageAction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        handler.showError();
    }
}
