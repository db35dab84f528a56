/*
 * Board action that uploads a board and opens a share chooser with the returned URL. A board that
 * cannot be shared fails at once with an error message. Personal animated boards are first
 * exported to a GIF in the cache directory and uploaded with that file; other boards are uploaded
 * without a file. The work runs on the I/O scheduler while a popup is shown, and the result or
 * error is handled on the main thread.
 */
package app.board.actions;

import android.app.Activity;

import java.io.File;

import app.boards.BoardUploader;
import app.image.AppUtils;
import app.listeners.BaseActivity;
import app.ui.dialogs.PopupController;
import app.ui.ExportRequest;
import app.ui.GifExportTask;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class ShareImageAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardUploader storage;
    public final String label;

    public ShareImageAction(Activity activity, Board board, BoardUploader storage) {
        super(activity);
        label = activity.getString(R.string.invite_to_color);
        this.board = board;
        this.storage = storage;
    }

    /**
     * Shows the default error text only when the activity is alive and is a BaseActivity;
     * otherwise the error passes silently.
     */
    public final void showError() {
        Activity activity = activityRef.get();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMessage(activity.getString(R.string.default_error_text));
        }
    }

    @Override
    public void execute() {
        if (!board.canBeShared()) {
            showError();
            return;
        }

        PopupController popup = new PopupController(activityRef.get());
        Single single;

        if (board.isPersonalWithAnimation()) {
            // Animated boards are exported to a GIF first and uploaded together with it
            Activity activity = activityRef.get();
            if (activity != null) {
                // The file name is fixed, so each export writes to the same cache path.
                File outputFile = new File(activity.getCacheDir(), "sandbox.gif");
                ExportRequest request = new ExportRequest(AppUtils.getSettingsStore(activity.getApplicationContext()),
                        board, outputFile);

                single = io.reactivex.Single.fromCallable(new GifExportTask(request));
            } else {
                // Without an activity the Single fails at once, so no export or upload is
                // attempted.
                single = Single.error(new Throwable("Activity is empty"));
            }

            // The exported file feeds ShareImageFunction, which uploads the board together with
            // that file, so the upload starts only after the export succeeds.
            single = single.flatMap(new ShareImageFunction(this));
        } else {
            single = storage.uploadBoard(board, null);
        }

        ((com.uber.autodispose.SingleSubscribeProxy) single
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new CollectionResetConsumer(popup))
                .doFinally(popup::dismissPopup)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) activityRef.get()))))
                .subscribe(new ShareImageConsumer(this), new ShowErrorConsumer(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
