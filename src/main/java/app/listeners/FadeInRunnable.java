/*
 * Fades the QR scanner view to full opacity over 300 ms, starting from whatever alpha it has when
 * run.
 */
package app.listeners;

import sandbox.art.sandbox.activities.QRCodeScannerActivity;

/**
 * Fades in the scanner view.
 */
public final class FadeInRunnable implements Runnable {
  public final QRCodeScannerActivity activity;

  public FadeInRunnable(QRCodeScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.scannerView.animate().setDuration(300L).alpha(1F).start();
  }
}
