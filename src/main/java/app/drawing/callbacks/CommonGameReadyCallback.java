/*
 * Board-session finish listener that moves the palette reset onto the UI thread.
 */
package app.drawing.callbacks;

import android.app.Activity;

import app.board.BoardSessionImpl;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class CommonGameReadyCallback implements BoardSessionImpl.FinishListener {
    public final CommonGameFragment fragment;

    public CommonGameReadyCallback(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean boardChanged) {
        CommonGameFragment fragment = this.fragment;
        CommonPaletteResetRunnable resetRunnable = new CommonPaletteResetRunnable(fragment);
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, and then the reset is dropped rather than run.
        if (activity != null) {
            activity.runOnUiThread(resetRunnable);
        }
    }
}
