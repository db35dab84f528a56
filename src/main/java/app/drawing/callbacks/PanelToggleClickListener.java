/*
 * Click handler that only calls the fragment's notifyBoardLoaded. The panel state listener makes
 * the same call after each state change other than ANCHORED.
 */
package app.drawing.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class PanelToggleClickListener implements android.view.View.OnClickListener {
    public final CommonGameFragment fragment;

    public PanelToggleClickListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.notifyBoardLoaded();
    }
}
