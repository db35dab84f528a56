/*
 * Runs when the free-drawing board session finishes and chooses between two paths. If there are
 * several frames and the board changed, it saves and reloads the current frame and hands off to
 * PersonalAnimationRecorder. Otherwise it opens a record fragment built from the board. The save
 * subscription is stored in loadDisposable3 and is disposed on the fragment's ON_DESTROY.
 */
package app.drawing.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;

import app.board.BoardSessionImpl;
import io.reactivex.Completable;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class RecordingToggleListener implements BoardSessionImpl.FinishListener {
    public final FreeDrawingGameFragment fragment;

    public RecordingToggleListener(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean aborted) {
        if (this.fragment.hasMultipleFrames() && this.fragment.boardChanged) {
            // A still-running earlier save is cancelled, so only one save-and-load is active at a
            // time.
            if (this.fragment.loadDisposable3 != null && !this.fragment.loadDisposable3.isDisposed())
                this.fragment.loadDisposable3.dispose();
            Completable completable = this.fragment.saveAndLoadFrame();
            Lifecycle lifecycle = this.fragment.getLifecycle();
            Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
            // AutoDispose ties the subscription to the fragment lifecycle; on completion the
            // recorder continues, and errors are logged.
            this.fragment.loadDisposable3 = ((com.uber.autodispose.CompletableSubscribeProxy) completable
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, destroyEvent))))
                    .subscribe(new PersonalAnimationRecorder(this.fragment), timber.log.Timber::e);
        } else {
            // The record screen is opened only while the activity is alive, since attaching to a
            // finishing activity would fail.
            Activity activity = this.fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The fragment gets the board id, true, whether the board has the ANIMATION
                // property, a bitmap made from the preview mask, and null.
                RecordFragment recordFragment = RecordFragment.newInstance(
                    this.fragment.board.getId(),
                    true,
                    this.fragment.board.hasProperty(Board.Property.ANIMATION),
                    Bitmap.createBitmap(this.fragment.board.getPreviewUserMask()),
                    null);
                if (this.fragment.hasMultipleFrames()) {
                    // With several frames but no change, the current frame is previewed before the
                    // record fragment is attached.
                    this.fragment.previewCurrentFrame();
                }
                this.fragment.recordOpener.onRecordAttached(recordFragment);
            }
        }
    }
}
