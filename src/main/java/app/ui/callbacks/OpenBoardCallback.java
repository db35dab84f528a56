/*
 * Account-result callback that decides how a BoardsListFragment opens a board. The board opens
 * directly, opens with the free-access flag, or goes through InAppActivity. Nothing happens when
 * the lookup failed or returned no account.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;

public final class OpenBoardCallback implements ResultCallback {
    public final BoardsListFragment fragment;
    public final Board board;

    public OpenBoardCallback(BoardsListFragment fragment, Board board) {
        this.fragment = fragment;
        this.board = board;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        BoardsListFragment fragment = this.fragment;
        Board board = this.board;
        Account hello = (Account) obj;
        Objects.requireNonNull(fragment);
        if (th == null && hello != null) {
            // Gating applies only to a paid board when the subscription is inactive and the board
            // was never started. Free boards and started boards open normally with the flag false.
            boolean substantialChanges = board.isPaid() && !hello.isSubscriptionActive() && !board.getStat().isStarted();
            if (substantialChanges) {
                // With free access the game opens with the flag true. Otherwise InAppActivity is
                // opened from the fragment with the board id.
                if (fragment.sessionStore.hasFreeAccess()) {
                    fragment.openGame(board, true);
                } else {
                    InAppActivity.openFromFragment(fragment, (board.getId()));
                }
            } else {
                fragment.openGame(board, false);
            }
        }
    }
}
