/*
 * Prepares the QR scanner screen when run. The info caption depends on the activity's familyMode,
 * its text color is set, and the ZBar camera preview is resumed with the given context receiving
 * scan results.
 */
package app.listeners;

import android.content.Context;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import sandbox.art.sandbox.activities.QRCodeScannerActivity;
import sandbox.art.sandboyksksb.R;

public final class QrScannerSetupTask implements Runnable {
    public final QRCodeScannerActivity activity;
    public final Context context;

    public QrScannerSetupTask(QRCodeScannerActivity qRCodeScannerActivity, Context context) {
        this.activity = qRCodeScannerActivity;
        this.context = context;
    }

    @Override
    public final void run() {
        QRCodeScannerActivity qRCodeScannerActivity = this.activity;
        Context context = this.context;
        // The caption is chosen each time the task runs, so it follows familyMode's value at that
        // moment.
        qRCodeScannerActivity.infoText.setText(qRCodeScannerActivity.familyMode ? qRCodeScannerActivity.getString(R.string.settings_family_access_qr_reader_info_caption) : qRCodeScannerActivity.getString(R.string.settings_sync_content_qr_reader_info_caption));
        qRCodeScannerActivity.infoText.setTextColor(-1);
        ZBarScannerView zBarScannerView = qRCodeScannerActivity.scannerView;
        // The context must implement ZBarScannerView.ResultHandler, or the cast throws ClassCastException.
        zBarScannerView.resumeCameraPreview((ZBarScannerView.ResultHandler) context);
    }
}
