/*
 * Runnable that hides a BoardsListFragment's caption layout by setting it to GONE, so it also
 * takes no layout space.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;

public final class CaptionHideTask implements Runnable {
    public final BoardsListFragment fragment;

    public CaptionHideTask(BoardsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.captionLayout.setVisibility(View.GONE);
    }
}
