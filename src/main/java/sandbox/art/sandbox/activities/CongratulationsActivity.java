/*
 * Shows a completion screen whose buttons share a video through the system chooser, Instagram or
 * the device gallery. onCreate copies an achievement file on an IO scheduler, and a load action
 * then runs with the activity. The video is produced by a VideoExporter held in timelapseRecorder.
 * shareVideo shares its outputFile when it is ready; otherwise it shows a waiting animation and
 * leaves a finish listener to resume the share. releaseRecorder drops an exporter whose encoder
 * has not succeeded. shareVideo, releaseRecorder and onRequestPermissionsResult are synchronized
 * on the activity, so timer, UI and callback threads never see the recorder half-changed. Gallery
 * saving asks for storage permission and retries once it is granted.
 */
package sandbox.art.sandbox.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.uber.autodispose.CompletableSubscribeProxy;

import io.reactivex.Completable;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

import app.boards.ContextHolder;
import app.boards.IoSchedulerTransformer;
import app.image.AppUtils;
import app.listeners.AchievementCopyTask;
import app.listeners.BaseActivity;
import app.listeners.CongratulationsCloseListener;
import app.listeners.CongratulationsLoadAction;
import app.listeners.CongratulationsShareClickListener;
import app.listeners.GalleryShareClickListener;
import app.listeners.ShareClickListener;
import app.listeners.ShareFileCallback;
import app.listeners.ShareScanListener;
import app.listeners.ShowSavedToastRunnable;
import app.ui.AnimationManager;
import app.ui.ExportCallback;
import app.video.encoder.VideoEncodeThread;
import app.video.encoder.VideoExporter;

import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandboyksksb.R;

public class CongratulationsActivity extends BaseActivity {

    @BindView(R.id.button_wallpaper) public LottieButton buttonWallpaper;
    @BindView(R.id.save_to_gallery_button) public LottieButton saveToGalleryButton;
    @BindView(R.id.share_instagram_button) public LottieButton shareToInstagram;
    @BindView(R.id.default_share_button) public LottieButton defaultShareButton;
    @BindView(R.id.back_button) public ImageButton backButton;
    @BindView(R.id.record) public SimpleDraweeView recordView;

    public enum SHARE_TARGET { DEFAULT, INSTAGRAM, GALLERY }
    public static final int DEFAULT_REQUEST = 0;

    /**
     * shareVideo returns silently while this is false. It is cleared as soon as a share starts
     * waiting, so further taps are ignored until something sets it true again.
     */
    public boolean readyToShare;
    /**
     * Null means no usable video; shareVideo and shareTo then show the default error.
     */
    public VideoExporter timelapseRecorder;
    public AnimationManager shareHelper;
    public ContextHolder sessionStore;
    public File videoFile;
    public TimerTask autoCloseTask;
    public Toast savedToast;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulations);
        hideSystemUi();
        ButterKnife.bind(this, getWindow().getDecorView());

        sessionStore = AppUtils.getSessionStore(getApplicationContext());
        shareHelper = new AnimationManager();

        defaultShareButton.setOnClickListener(new ShareClickListener(this));
        shareToInstagram.setOnClickListener(new CongratulationsShareClickListener(this));
        saveToGalleryButton.setOnClickListener(new GalleryShareClickListener(this));
        backButton.setOnClickListener(new CongratulationsCloseListener(this));

        // Set before the copy task starts, because the task is built from this activity.
        videoFile = new File(this.getCacheDir(), "achievement.webp");
        // The copy runs on the scheduler chosen by IoSchedulerTransformer. The subscription is
        // disposed on ON_DESTROY, completion runs CongratulationsLoadAction, and errors are only
        // logged.
        io.reactivex.Completable action = Completable.fromAction(new AchievementCopyTask(this))
            .compose(IoSchedulerTransformer.instance);

        //noinspection AutoDispose
        ((CompletableSubscribeProxy) action.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
            .subscribe(new CongratulationsLoadAction(this), timber.log.Timber::e);
    }

    /**
     * Gallery export callback bound to this activity; ShowSavedToastRunnable reads the activity from it.
     */
    public abstract class SaveHandler implements ExportCallback {
        /**
         * Inside the anonymous subclass in saveToGallery, `this` is the handler rather than the
         * activity, so this field carries the outer instance.
         */
        public final CongratulationsActivity activity = CongratulationsActivity.this;
    }

    /**
     * Runs on the timer's thread a second after loading: a video that is not finished by then is
     * dropped, and a later share reports the error.
     */
    public final void onTimerTick() {
        // Goes through the synchronized method, so a tick cannot race with a share in progress.
        releaseRecorder();
    }

    /**
     * The exporter is kept only when it has an encoder that succeeded. A null encoder or an
     * unsuccessful one releases the muxer and nulls the field, so a later shareVideo reports an
     * error.
     */
    public final synchronized void releaseRecorder() {
        if (timelapseRecorder != null) {
            VideoEncodeThread encoder = timelapseRecorder.encoder;
            if (encoder == null || !encoder.succeeded) {
                timelapseRecorder.releaseMuxer();
                timelapseRecorder = null;
            }
        }
    }

    @Override public void onStop() {
        // Cancelling here keeps the task from running after the screen is no longer visible.
        if (autoCloseTask != null) autoCloseTask.cancel();
        releaseRecorder();
        if (shareHelper != null) shareHelper.stopAll();
        super.onStop();
    }

    @Override public void onDestroy() {
        // An exporter still held here is cancelled, whether or not its encoder succeeded.
        if (timelapseRecorder != null) timelapseRecorder.cancel();
        super.onDestroy();
    }

    public void saveToGallery(File file) {
        // Without write permission this asks for it with request code 1 and stops.
        // onRequestPermissionsResult calls this method again after the permission is granted.
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            return;
        }

        if (!AppUtils.isExternalStorageMounted()) {
            showMessage(getString(R.string.share_instragram_external_storage_not_writable));
            return;
        }

        //noinspection deprecation
        String moviesName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            .getAbsolutePath()
            + "/sandbox_timelapse" + System.currentTimeMillis()
            + ".mp4";

        // The copy goes to the public Movies directory as sandbox_timelapse followed by the
        // current milliseconds and .mp4, so repeated saves get distinct names.
        AppUtils.copyFileWithCallback(file.getAbsolutePath(), moviesName, new SaveHandler() {
            @Override
            public void onFile(File outFile) {
                // Let gallery know about the new file.
                CongratulationsActivity.this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
                // Posted through runOnUiThread, so the toast shows correctly whatever thread the
                // copy reports on. `this` is the handler, and the runnable reaches the activity
                // through it.
                runOnUiThread(new ShowSavedToastRunnable(this));
            }

            @Override
            public void onError(String error) {
                // The error text from the copy is not shown; the user sees the generic message.
                showMessage(getString(R.string.default_error_text));
            }
        });
    }

    /**
     * Null recorder gives an error, not ready does nothing, and a finished outputFile is shared at
     * once. Otherwise readyToShare drops to false and a waiting animation plays. The listener then
     * keeps the trigger view and target, so the share can resume when encoding finishes.
     */
    public final synchronized void shareVideo(View triggerView, SHARE_TARGET target) {
        if (timelapseRecorder == null) {
            showMessage(getString(R.string.default_error_text));
            return;
        }
        if (!readyToShare) return;

        if (timelapseRecorder.outputFile != null) {
            shareTo(target, timelapseRecorder.outputFile);
        } else {
            readyToShare = false;

            // Video is still being generated, indicate that to the user.
            if (triggerView == null) {
                // With no trigger view, the record view animates instead, and only if it is not
                // already animating, so a running animation is not restarted.
                if (recordView.getAnimation() == null) {
                    recordView.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.scale_default_loading));
                }
            } else {
                triggerView.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.scale_wait_buttons_anim));
            }

            timelapseRecorder.finishListener = new ShareFileCallback(this, triggerView, target);
        }
    }

    public void shareTo(SHARE_TARGET target, File file) {
        // A null file gives the generic error instead of failing inside the target branch.
        if (file == null) {
            showMessage(getString(R.string.default_error_text));
            return;
        }

        switch (target) {
            case DEFAULT:
                String title = getString(R.string.share_video_title);
                // The default target first scans the file into the media store. The listener
                // receives the chooser title for the rest of the share.
                MediaScannerConnection.scanFile(
                    this, new String[] { file.getAbsolutePath() }, null,
                    new ShareScanListener(this, title));
                break;

            case GALLERY:
                saveToGallery(file);
                break;

            case INSTAGRAM:
                String path = file.getAbsolutePath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

                String INSTAGRAM_APP = "com.instagram.android";
                share.setPackage(INSTAGRAM_APP);

                boolean found = false;
                // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
                // default category are returned.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0x10000);
                for (ResolveInfo info : resInfo) {
                    // The first resolved activity whose package starts with the Instagram id
                    // becomes the explicit component. If none matches, the not-installed message
                    // is shown.
                    if (info.activityInfo.packageName.startsWith(INSTAGRAM_APP)) {
                        share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        found = true;
                        break;
                    }
                }

                if (found) {
                    startActivity(share);
                } else {
                    showMessage(getString(R.string.share_instragram_not_installed));
                }

                break;
        }
    }

    @Override public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request from saveToGallery. A denied or empty result does nothing,
        // and a grant retries the save with the current recorder's output.
        if (requestCode == 1 && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (timelapseRecorder != null) saveToGallery(timelapseRecorder.outputFile);
        }
    }
}
