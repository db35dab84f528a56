/*
 * Dialog show listener that sizes the dialog window to a fixed width and full parent height at the
 * moment it appears.
 */
package app.drawing.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;
    public final int width;

    public DialogShowListener(Dialog dialog, int width) {
        this.dialog = dialog;
        this.width = width;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Applied from onShow, once the window exists, so the size applies to the window as
        // displayed.
        this.dialog.getWindow().setLayout(this.width, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
