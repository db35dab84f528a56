/*
 * Runnable that shows a BoardsListFragment's caption, but only when getHeaderCount returns a
 * positive value.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;

public final class CaptionShowTask implements Runnable {
    public final BoardsListFragment fragment;

    public CaptionShowTask(BoardsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BoardsListFragment fragment = this.fragment;
        int headerCount = fragment.getHeaderCount();
        // The value from getHeaderCount is passed to getString as a string resource id. Zero or a
        // negative value leaves the caption untouched.
        if (headerCount > 0) {
            fragment.captionText.setText(fragment.getResources().getString(headerCount));
            fragment.captionLayout.setVisibility(View.VISIBLE);
        }
    }
}
