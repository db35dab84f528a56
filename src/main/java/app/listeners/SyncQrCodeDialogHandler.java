/*
 * Consumer that receives the encoded QR bitmap from the export chain and shows it in a
 * non-cancelable dialog with a title, a message and a single negative button.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

public final class SyncQrCodeDialogHandler implements io.reactivex.functions.Consumer {
    public final SettingsActivity activity;

    public SyncQrCodeDialogHandler(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void accept(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        Bitmap bitmap = (Bitmap) obj;
        Objects.requireNonNull(settingsActivity);
        int dpToPx = (int) AppUtils.dpToPx(120.0f);
        // Scaled to a 120 dp square with filtering off, so nearest-neighbour sampling keeps the
        // code's module edges sharp instead of blurring them.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, dpToPx, dpToPx, false);
        // Inflated with a null root because the dialog, not a parent view, hosts the layout.
        View inflate = LayoutInflater.from(settingsActivity).inflate(R.layout.sync_qr_code_dialog, null);
        ((ImageView) inflate.findViewById(R.id.image)).setImageBitmap(createScaledBitmap);
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
        AlertDialog.Builder params = builder;
        params.setView(inflate);
        // Not cancelable, so back presses and outside touches leave the dialog open, and only the
        // negative button, handled by SyncDismissClickListener, closes it.
        params.setCancelable(false);
        builder.setTitle(settingsActivity.getString(R.string.sync_qr_code_title));
        builder.setNegativeButton(R.string.sync_qr_code_negative_button, SyncDismissClickListener.INSTANCE);
        builder.setMessage(settingsActivity.getString(R.string.sync_qr_code_message));
        builder.show();
    }
}
