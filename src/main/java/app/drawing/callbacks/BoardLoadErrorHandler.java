/*
 * Error consumer for board loading. It logs the failure and shows a dialog that cannot be
 * dismissed by back or by tapping outside. The dialog's two buttons either reload the board or go
 * back.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandboyksksb.R;

public final class BoardLoadErrorHandler implements Consumer<Throwable> {
    public final CommonGameFragment fragment;

    public BoardLoadErrorHandler(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable e) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.fragment.getContext());
        // Not cancellable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.board_loading_error_alert_title);
        builder.setMessage(R.string.board_loading_error_alert_message);
        builder.setPositiveButton(R.string.board_loading_error_alert_action_reload,
                new CommonDialogClickListener(this.fragment));
        builder.setNegativeButton(R.string.board_loading_error_alert_action_close,
                new BackClickListener(this.fragment));
        builder.show();
        timber.log.Timber.e(e);
    }
}
