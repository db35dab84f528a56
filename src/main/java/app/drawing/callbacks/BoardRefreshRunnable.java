/*
 * Runnable that opens a new record fragment for a server board, but only while the hosting
 * activity still exists and is not finishing.
 */
package app.drawing.callbacks;

import android.app.Activity;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

public final class BoardRefreshRunnable implements Runnable {
    public final ServerBoardGameFragment fragment;

    public BoardRefreshRunnable(ServerBoardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A detached fragment or a closing activity would make attaching a new fragment fail, so
        // the work is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.fragment.recordOpener.onRecordAttached(this.fragment.createRecordFragment());
    }
}
