/*
 * Runs when device state arrives for a HintsBoardsFragment and ignores the state itself. If the
 * GDPR alert should show, it sets isAttached so that GdprDialogClickListener opens the first-start
 * board after the dialog click. Otherwise it opens that board at once, when one exists.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateConsumer implements Consumer {
    public final HintsBoardsFragment fragment;

    public DeviceStateConsumer(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;
        DeviceStateModel state = (DeviceStateModel) object;

        String boardId = hintsBoardsFragment.getFirstStartBoardId();
        if (hintsBoardsFragment.shouldShowGdprAlert()) {
            hintsBoardsFragment.isAttached = true;
        } else if (boardId != null) {
            hintsBoardsFragment.openFirstStartBoard(boardId);
        }
    }
}
