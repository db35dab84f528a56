package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class NoopTask implements io.reactivex.functions.Action {
    public static final NoopTask INSTANCE = new NoopTask();

    /**
     * Has no effect. Reuse INSTANCE instead of creating new ones.
     */
    @Override
    public final void run() {
    }
}
