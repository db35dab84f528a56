/*
 * Click listener for a RecordFragment share button. With no board it does nothing, and a board
 * that cannot be shared shows the default error. A shareable board is uploaded, with its
 * subscription tied to the fragment lifecycle.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public final class ShareClickListener implements View.OnClickListener {
    public final RecordFragment fragment;

    public ShareClickListener(RecordFragment recordFragment) {
        this.fragment = recordFragment;
    }

    @Override
    public final void onClick(View view) {
        RecordFragment fragment = this.fragment;
        Board board = fragment.board;
        if (board != null) {
            if (!board.canBeShared()) {
                fragment.showError(fragment.getString(R.string.default_error_text));
            } else {
                // RecordShareProgressConsumer runs when the upload subscribes. ShareButtonRunnable
                // runs once the upload ends, on success, error or disposal alike.
                io.reactivex.Single single = fragment.boardRepository.uploadBoard(fragment.board, null).doOnSubscribe(new RecordShareProgressConsumer(fragment)).doFinally(new ShareButtonRunnable(fragment));
                // AutoDispose disposes the upload at the lifecycle's matching end event, so
                // ShareInviteHandler and RecordErrorToastConsumer are not called after that point.
                Lifecycle lifecycle = fragment.getLifecycle();
                ((com.uber.autodispose.SingleSubscribeProxy) single.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle)))).subscribe(new ShareInviteHandler(fragment), new RecordErrorToastConsumer(fragment));
            }
        }
    }
}
