package app.board.actions;

import android.app.Activity;

import java.io.File;

import app.boards.BoardUploader;
import app.image.AppUtils;
import app.listeners.BaseActivity;
import app.ui.dialogs.PopupController;
import app.ui.ExportRequest;
import app.ui.GifExportTask;

import g.c.f0.e.e.f_2;
import g.c.v;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

/**
 * Uploads the board and shares the returned URL. Personal boards with animation are first exported
 * to a GIF, which is uploaded along with the board.
 */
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
     * Shows the error only while the activity is alive and is a BaseActivity; otherwise it is
     * dropped.
     */
    public final void showError() {
        Activity activity = activityRef.get();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMessage(activity.getString(R.string.default_error_text));
        }
    }

    @Override
    public void execute() {
        // A board that cannot be shared fails at once, without a popup or an upload.
        if (!board.canBeShared()) {
            showError();
            return;
        }

        PopupController popup = new PopupController(activityRef.get());
        v single;

        if (board.isPersonalWithAnimation()) {
            // Animated boards are exported to a GIF first and uploaded together with it
            Activity activity = activityRef.get();
            if (activity != null) {
                // Fixed file name in the cache dir, so each export overwrites the previous GIF.
                File outputFile = new File(activity.getCacheDir(), "sandbox.gif");
                ExportRequest request = new ExportRequest(AppUtils.getSettingsStore(activity.getApplicationContext()),
                        board, outputFile);

                single = new g.c.f0.e.e.g_2(new GifExportTask(request));
            } else {
                // There is no cache dir without an activity, so this branch carries a Throwable
                // instead of an export.
                single = new f_2(new g.c.f0.b.a_2.h_2(new Throwable("Activity is empty")));
            }

            // The exported File goes to ShareImageFunction, which uploads it with the board.
            single = single.k(new ShareImageFunction(this));
        } else {
            // Boards without animation are uploaded with no attached file.
            single = storage.uploadBoard(board, null);
        }

        ((e.l.a.r) single
                .i(new CollectionResetConsumer(popup))
                .g(popup::dismissPopup)
                .e(e.j.a.d.a_2.c(e.l.a.s.b.b_2.a((b.o.i_2) activityRef.get()))))
                .a(new ShareImageConsumer(this), new ShowErrorConsumer(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
