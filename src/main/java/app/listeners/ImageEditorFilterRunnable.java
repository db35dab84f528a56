/*
 * Decides what to do with the image editor's filtered bitmap once a result arrives. Nothing
 * happens when an error is given, the account is null or no suite is selected. The bitmap is
 * scanned for two different pixel colors, and an error is shown if none are found. If the selected
 * suite is paid and the account has no active subscription, the bitmap is saved in the background
 * before FilterPresetRunnable takes over; otherwise it goes straight to onBitmapReady.
 */
package app.listeners;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.boards.TempDirHolder;
import app.boards.ImageSaver;
import app.boards.IoSchedulerTransformer;
import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.adapters.FilterSuitesAdapter;
import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class ImageEditorFilterRunnable implements Runnable {
    public final ImageEditorActivity activity;
    public final Throwable error;
    public final Account account;

    public ImageEditorFilterRunnable(ImageEditorActivity activity, Throwable error, Account account) {
        this.activity = activity;
        this.error = error;
        this.account = account;
    }

    @Override
    public final void run() {
        if (error == null && account != null) {
            FilterSuitesAdapter adapter = activity.filterSuitesAdapter;
            FilterSuite suite = adapter.getSuite(adapter.selectedPosition);
            if (suite != null) {
                Bitmap filteredBitmap = activity.croppedImageView.getFilteredBitmap();
                // A bitmap made of one single color is treated as a failed render
                boolean hasContent = false;
                if (filteredBitmap != null) {
                    Integer previousPixel = null;
                    // Scans column by column, comparing each pixel with the one visited just
                    // before it and leaving both loops at the first difference. A null bitmap, a
                    // 1x1 bitmap or a 2x2 bitmap of one color all end with hasContent false; a
                    // uniform bitmap costs width times height getPixel calls.
                    outer:
                    for (int x = 0; x < filteredBitmap.getWidth(); x++) {
                        for (int y = 0; y < filteredBitmap.getHeight(); y++) {
                            int pixel = filteredBitmap.getPixel(x, y);
                            if (previousPixel != null && pixel != previousPixel.intValue()) {
                                hasContent = true;
                                break outer;
                            }
                            previousPixel = pixel;
                        }
                    }
                }
                if (!hasContent) {
                    activity.showError(activity.getString(R.string.default_error_text));
                } else if (!account.isSubscriptionActive() && suite.properties.contains(FilterSuite.Property.PAID)) {
                    TempDirHolder saver = activity.imageSaver;
                    ImageSaver callable = new ImageSaver(saver, filteredBitmap);
                    // ImageSaver runs through IoSchedulerTransformer, and
                    // ImageEditorLoadingConsumer runs as soon as the save is subscribed.
                    io.reactivex.Completable completable = io.reactivex.Completable.fromCallable(callable).compose(IoSchedulerTransformer.INSTANCE).doOnSubscribe(new ImageEditorLoadingConsumer(activity));
                    // The save is disposed when the activity reaches ON_PAUSE, so results arriving
                    // after that reach neither FilterPresetRunnable nor ImageEditorErrorConsumer.
                    Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
                    Lifecycle lifecycle = activity.getLifecycle();
                    Lifecycle.Event boundary = event;
                    ((com.uber.autodispose.CompletableSubscribeProxy) completable.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, boundary)))).subscribe(new FilterPresetRunnable(activity, suite), new ImageEditorErrorConsumer(activity));
                } else {
                    activity.onBitmapReady(filteredBitmap);
                }
            }
        }
    }
}
