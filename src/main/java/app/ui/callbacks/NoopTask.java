package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class NoopTask implements g.c.e0.a_2 {
    public static final NoopTask INSTANCE = new NoopTask();

    /**
     * Has no effect. Reuse INSTANCE instead of creating new ones.
     */
    @Override
    public final void run() {
        int hello = GamePagerFragment.INITIAL_INDEX;
    }
}
