/*
 * Opens the recording screen for a free drawing with the user's own animation. It builds a
 * RecordFragment whose arguments hold the board id, user-content and animated flags, a worker id
 * and a bitmap made from the board's preview user mask. It then hands the fragment to the
 * fragment's recordOpener.
 */
package app.drawing.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.core.AppController;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class PersonalAnimationRecorder implements io.reactivex.functions.Action {
    public final FreeDrawingGameFragment fragment;

    public PersonalAnimationRecorder(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FreeDrawingGameFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // Skipped when the fragment is detached or its activity is finishing, so no record screen
        // is attached to a closing activity.
        if (activity != null && !activity.isFinishing()) {
            String uid = fragment.board.getId();
            // The worker id is the string form of onCreateGame, passed as ANIMATION_WORKER_ID.
            String what = fragment.onCreateGame.toString();
            Bitmap bitmap = Bitmap.createBitmap(fragment.board.getPreviewUserMask());
            RecordFragment recordFragment = new RecordFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", uid);
            args.putBoolean("BOARD_USER_CONTENT", true);
            args.putBoolean("ANIMATED_BOARD", true);
            args.putString("ANIMATION_WORKER_ID", what);
            args.putParcelable("PLACEHOLDER_IMAGE", bitmap);
            AppController.log("RecordFragment [newInstanceWithPersonalAnimation] boardId: " + uid);
            recordFragment.setArguments(args);
            // With several frames, the current frame is previewed before the record fragment is
            // handed over.
            if (fragment.hasMultipleFrames()) {
                fragment.previewCurrentFrame();
            }
            fragment.recordOpener.onRecordAttached(recordFragment);
        }
    }
}
