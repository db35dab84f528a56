/*
 * Handles errors for PersonalBoardsListFragment by showing the generic error text for any
 * throwable; the throwable's type and message never reach the user.
 */
package app.ui.callbacks;

import sandbox.art.sandboyksksb.R;

public final class ErrorShowingConsumer implements io.reactivex.functions.Consumer {
    public final PersonalBoardsListFragment host;

    public ErrorShowingConsumer(PersonalBoardsListFragment host) {
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        PersonalBoardsListFragment instance = this.host;
        Throwable e = (Throwable) obj;
        instance.showError(instance.getString(R.string.default_error_text));
    }
}
