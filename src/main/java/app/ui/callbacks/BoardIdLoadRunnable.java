/*
 * Loads into a RecordFragment the board whose id came in its arguments under "BOARD_ID", setting
 * submitPending to true first and making the record view visible after the load call.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class BoardIdLoadRunnable implements Runnable {
    public final RecordFragment fragment;

    public BoardIdLoadRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordFragment instance = this.fragment;
        instance.submitPending = true;
        String boardId = instance.getArguments().getString("BOARD_ID");
        instance.loadBoard(boardId);
        instance.holder.recordView.setVisibility(View.VISIBLE);
    }
}
