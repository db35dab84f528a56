package app.ui.callbacks;

public final class ResumeTask implements g.c.e0.a_2 {
    public final HintsBoardsFragment presenter;

    public ResumeTask(HintsBoardsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        HintsBoardsFragment lifecycleable = this.presenter;
        // Set before maybeNotifyActivity so that call sees the fragment as ready.
        lifecycleable.isReadyToShow = true;
        lifecycleable.maybeNotifyActivity();
    }
}
