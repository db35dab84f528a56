/*
 * Board-session finish listener that runs HintStarter on the UI thread.
 */
package app.drawing.callbacks;

import android.app.Activity;

import app.board.BoardSessionImpl;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintUiRunner implements BoardSessionImpl.FinishListener {
    public final HintGameFragment fragment;

    public HintUiRunner(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean isInterrupted) {
        HintGameFragment fragment = this.fragment;
        HintStarter starter = new HintStarter(fragment);
        Activity activity = fragment.getActivity();
        // A detached fragment returns no activity, and then the starter is dropped.
        if (activity != null) {
            activity.runOnUiThread(starter);
        }
    }
}
