package app.listeners;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;

import java.util.Objects;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

/**
 * Shows the exported QR code bitmap in a dialog that has one negative button.
 */
public final class SyncQrCodeDialogHandler implements g.c.e0.d_2 {
    public final SettingsActivity activity;

    public SyncQrCodeDialogHandler(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void accept(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        Bitmap bitmap = (Bitmap) obj;
        int mode = SettingsActivity.DEFAULT_MODE;
        Objects.requireNonNull(settingsActivity);
        // The code is drawn as a 120 dp square, so a non-square input is stretched to fit.
        int dpToPx = (int) AppUtils.dpToPx(120.0f);
        // Filtering is off so the code's hard module edges stay sharp when scaled.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, dpToPx, dpToPx, false);
        View inflate = LayoutInflater.from(settingsActivity).inflate(R.layout.sync_qr_code_dialog, null);
        ((ImageView) inflate.findViewById(R.id.image)).setImageBitmap(createScaledBitmap);
        b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(settingsActivity);
        AlertController.b_2 params = builder.a;
        params.q = inflate;
        params.l = false;
        builder.a.e = settingsActivity.getString(R.string.sync_qr_code_title);
        builder.d(R.string.sync_qr_code_negative_button, SyncDismissClickListener.INSTANCE);
        builder.a.g = settingsActivity.getString(R.string.sync_qr_code_message);
        builder.h();
    }
}
