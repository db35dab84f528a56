/*
 * Board action that fetches a share link for a board and opens a text share chooser. The chain
 * starts from the repository's restricted Single and maps it with BoardLinkFunction for the board
 * id. It then applies the I/O transformer, calls the popup hook on subscribe, and dismisses the
 * popup in doFinally, which runs on success, error or disposal.
 */
package app.board.actions;

import android.app.Activity;

import app.boards.BoardLinkFunction;
import app.boards.SingleIoTransformer;
import app.ui.dialogs.PopupController;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class ShareLinkAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardsRepository repository;
    public final String label;

    public ShareLinkAction(Activity activity, Board board, BoardsRepository repository) {
        super(activity);
        label = activity.getString(R.string.invite_to_color);
        this.board = board;
        this.repository = repository;
    }

    @Override
    public void execute() {
        // Success goes to ShareLinkConsumer and failure to ShareErrorHandler. The subscription
        // follows the activity's lifecycle through AutoDispose, and the activity must implement
        // LifecycleOwner or the cast throws.
        PopupController popup = new PopupController(activityRef.get());
        ((com.uber.autodispose.SingleSubscribeProxy) repository.apiProvider.createRestrictedSingle()
                .flatMap(new BoardLinkFunction(board.getId()))
                .compose(SingleIoTransformer.instance)
                .doOnSubscribe(new CollectionStartConsumer(popup))
                .doFinally(popup::dismissPopup)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) activityRef.get()))))
                .subscribe(new ShareLinkConsumer(this), new ShareErrorHandler(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
