/*
 * Rx Action that marks a HintsBoardsFragment ready to show and then asks it whether its feed is
 * ready.
 */
package app.ui.callbacks;

public final class ResumeTask implements io.reactivex.functions.Action {
    public final HintsBoardsFragment presenter;

    public ResumeTask(HintsBoardsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        HintsBoardsFragment lifecycleable = this.presenter;
        // The flag is set before checkFeedReady runs, so that check sees it.
        lifecycleable.isReadyToShow = true;
        lifecycleable.checkFeedReady();
    }
}
