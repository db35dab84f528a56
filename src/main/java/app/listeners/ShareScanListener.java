package app.listeners;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import sandbox.art.sandbox.activities.CongratulationsActivity;

/**
 * Shares the scanned video once the media scan completes.
 */
public final class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
  public final CongratulationsActivity activity;
  public final String shareTitle;

  public ShareScanListener(CongratulationsActivity activity, String shareTitle) {
    this.activity = activity;
    this.shareTitle = shareTitle;
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("video/*");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
    shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
    // The stream is the content Uri returned by the scan rather than the file path, so receiving
    // apps read the video through the media store.
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    activity.startActivity(Intent.createChooser(shareIntent, "share"));
  }
}
