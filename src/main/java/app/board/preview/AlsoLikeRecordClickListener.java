/*
 * Handles a tap on a board in the record screen's "also like" list. It stores the position in the
 * adapter, logs an add-content event and a preview-tap event for the board, and then either opens
 * the board card or opens the in-app purchase screen. The listener is cast to RecordFragment,
 * whose adapter, account resolver and device state store decide which of these happens.
 */
package app.board.preview;

import android.content.Context;
import android.view.View;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.Collections;
import java.util.List;

import app.boards.BoardListResult;
import app.core.AppController;
import app.events.db.UserEventTracker;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.adapters.AlsoLikeRecordAdapter;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.services.UserEventIntentService;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public final class AlsoLikeRecordClickListener implements View.OnClickListener {
    public final AlsoLikeRecordAdapter.BoardHolder holder;

    public AlsoLikeRecordClickListener(AlsoLikeRecordAdapter.BoardHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlsoLikeRecordAdapter.BoardHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        if (position != -1) {
            AlsoLikeRecordAdapter adapter = holder.adapter;
            adapter.count = position;
            AlsoLikeRecordAdapter.AdapterListener listener = adapter.listener;
            if (listener != null) {
                RecordFragment fragment = (RecordFragment)listener;
                // The board is read one slot before the adapter position, so adapter position 1
                // maps to board 0 in the fragment's adapter.
                Board board = fragment.adapter.getBoard(position - 1);
                Context context = AppController.getContext();
                List<String> listOf = Collections.singletonList(board.getId());
                ChanelType chanelType = ChanelType.ALSO_LIKE_RECORD;
                BoardListResult boardListResult = fragment.adapter.boards;
                // The source model is passed only when the fragment's board list is loaded;
                // otherwise null is sent.
                UserEventIntentService.startAddContent(context, listOf, chanelType, boardListResult != null ? boardListResult.sourceModel : null);
                UserEventTracker.sendPreviewTapped(board.getId(), chanelType);
                Account account = fragment.ownerResolver.readAccount();
                // Without an account the error is reported to App Center Crashes and nothing
                // opens.
                if (account == null) {
                    Crashes.trackError(new NullPointerException("Account is null"));
                } else if (!board.isPaid() || account.isSubscriptionActive() || board.getStat().isStarted()) {
                    fragment.openBoardCard(position);
                } else if (fragment.deviceStateStore.hasFreeAccess()) {
                    fragment.openBoardCard(position);
                } else {
                    InAppActivity.openFromFragment(fragment, board.getId());
                }
            }
        }
    }
}
