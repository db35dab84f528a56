/*
 * Decodes the picked photo on a background scheduler, downsampled and turned upright, while the
 * color button stays disabled. launchColorAnimation shows a decoded bitmap and asks the crop view
 * for its first crop. Each settled crop reaches onCropFinished, which posts
 * ImageEditorBitmapUpdater, and FilterPresenter runs the selected suite on the crop. onBitmapReady
 * builds the board on a background scheduler, either straight away or, after a purchase, from the
 * bitmap kept in the temp directory. selectedSuiteIndex, suitesAdapter and mainHandler are shared
 * by the presenter and the listener classes. onDestroy disposes the filter run, drops posted
 * callbacks and cancels the animators.
 */
package sandbox.art.sandbox.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.boards.CroppedImageLoader;
import app.boards.SingleIoTransformer;
import app.boards.SingleSchedulers;
import app.boards.TempDirHolder;
import app.filters.FilterTask;
import app.filters.effects.ClaheFilter;
import app.filters.effects.ContrastFilter;
import app.filters.effects.OctreeQuantizeFilter;
import app.filters.effects.ScaleFilter;
import app.filters.effects.SkinSmoothFilter;
import app.image.AppUtils;
import app.listeners.AnimationConsumer;
import app.listeners.BaseActivity;
import app.listeners.BitmapConsumer;
import app.listeners.ClearImageEditorAction;
import app.listeners.CreateBoardTask;
import app.listeners.CroppedBitmapConsumer;
import app.listeners.EnableButtonRunnable;
import app.listeners.ErrorReportHandler;
import app.listeners.ImageEditorAccountCallback;
import app.listeners.ImageEditorBitmapUpdater;
import app.listeners.ImageEditorClearErrorConsumer;
import app.listeners.ImageEditorDelayConsumer;
import app.listeners.ImageEditorErrorConsumer;
import app.listeners.ImageEditorLoadingConsumer;
import app.listeners.ImageEditorResultHandler;
import app.listeners.ProgressAnimatorUpdateListener;

import sandbox.art.sandbox.adapters.FilterSuitesAdapter;
import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.views.CroppedImageView;
import sandbox.art.sandboyksksb.R;

/**
 * Turns a picked photo (extra "URI_ARG") into a board: the photo is cropped to a square, a filter
 * suite makes it pixel art, and the color button saves it as a board whose id goes back under
 * "IMAGE_EDITOR_BOARD_ID". A paid suite without a subscription is saved to the temp directory
 * first and continues only after a purchase (request 702).
 */
public class ImageEditorActivity extends BaseActivity implements CroppedImageView.Listener, FilterSuitesAdapter.SuiteListener {

    public static final int REQUEST_CODE = 401;
    /**
     * Selects the first suite from createSuites, "Simple", both in selectedSuiteIndex and as the
     * adapter's highlighted position.
     */
    public static final int DEFAULT_INDEX = 0;

    // Longest side of the decoded photo, in pixels.
    public static final int MAX_IMAGE_SIZE = 1024;

    @BindView(R.id.cropped_image_view) public CroppedImageView croppedImageView;
    @BindView(R.id.filters) public RecyclerView filtersView;
    @BindView(R.id.button_color) public Button buttonColor;
    @BindView(R.id.progress) public ProgressBar progress;

    // One handler under both names: ClearImageEditorAction drops what ImageEditorDelayConsumer posts.
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler handler = mainHandler;

    // One adapter under both names.
    public FilterSuitesAdapter filterSuitesAdapter;
    public FilterSuitesAdapter suitesAdapter;
    /**
     * Position in the createSuites list. FilterPresenter.apply reads it on every run, so it must
     * be set before applySelectedSuite is called.
     */
    public int selectedSuiteIndex = DEFAULT_INDEX;

    /**
     * Created with the activity, but apply() reads suitesAdapter, which stays null until onCreate.
     * Calling apply() before onCreate would throw.
     */
    public FilterPresenter presenter = new FilterPresenter(this);
    /**
     * Created in onCreate. After a purchase, CroppedImageLoader reads the bitmap back from it.
     */
    public TempDirHolder imageSaver;

    /**
     * Null until launchColorAnimation runs, which is why onDestroy checks it.
     */
    public ValueAnimator colorAnimator;
    /**
     * Built in onCreate to run 0 to 100 over 3000 ms, with ProgressAnimatorUpdateListener
     * receiving each value.
     */
    public ValueAnimator progressAnimator;

    /**
     * Applies the selected suite to the current crop and shows the result over the crop rect. Only
     * the latest request is kept.
     */
    public static class FilterPresenter {
        public final ImageEditorActivity activity;
        public Bitmap image;
        /**
         * Subscription of the latest filter run, or null before the first run.
         */
        public Disposable pending;

        public FilterPresenter(ImageEditorActivity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the source bitmap and reruns the selected suite on it at once.
         */
        public void setImage(Bitmap image) {
            this.image = image;
            apply();
        }

        public void apply() {
            // A null suite is handled below, so the adapter may return null for an index it does
            // not have.
            FilterSuite suite = activity.suitesAdapter.getSuite(activity.selectedSuiteIndex);
            // With no crop yet or no suite, nothing runs and any earlier run keeps going.
            if (image == null || suite == null) {
                return;
            }
            // Disposing the earlier run means a slower, stale result can no longer reach
            // CroppedBitmapConsumer and overwrite a newer one.
            if (pending != null && !pending.isDisposed()) {
                pending.dispose();
            }
            // FilterTask applies the suite to the bitmap inside the callable. SingleSchedulers
            // chooses the threads, CroppedBitmapConsumer takes the result and ErrorReportHandler
            // takes failures.
            pending = Single.fromCallable(new FilterTask(suite, image))
                    .compose(SingleSchedulers.instance)
                    .subscribe(new CroppedBitmapConsumer(activity), ErrorReportHandler.INSTANCE);
        }

        /**
         * Disposes only the last run and keeps image. onDestroy calls it.
         */
        public void release() {
            if (pending != null) {
                pending.dispose();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        // Must follow setContentView, because binding looks the views up in the layout it
        // inflates.
        ButterKnife.bind(this);

        imageSaver = new TempDirHolder(getApplicationContext());

        // The adapter gets the suite list in createSuites order, so adapter positions equal
        // selectedSuiteIndex values.
        filterSuitesAdapter = new FilterSuitesAdapter(this, createSuites(), Collections.emptyList());
        suitesAdapter = filterSuitesAdapter;
        // Suite taps come back to this activity through FilterSuitesAdapter.SuiteListener.
        filterSuitesAdapter.listener = this;
        // The initial highlight matches the suite the presenter will apply.
        filterSuitesAdapter.selectedPosition = selectedSuiteIndex;
        filtersView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filtersView.setAdapter(filterSuitesAdapter);

        croppedImageView.setListener(this);
        // The view refreshes its filter on resume and stops it on stop.
        getLifecycle().addObserver(croppedImageView);

        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000L);
        progressAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this));

        // Every tap asks the receipt store for the account, cached or fetched.
        // ImageEditorAccountCallback decides what follows.
        buttonColor.setOnClickListener(v -> AppUtils.getReceiptStore(getApplicationContext()).getAccountOrFetch(new ImageEditorAccountCallback(this)));

        // The button stays off and pulses until the photo is decoded.
        buttonColor.setEnabled(false);
        Uri uri = getIntent().getParcelableExtra("URI_ARG");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_wait_buttons_anim);
        // decodeImage runs inside the callable on SingleIoTransformer's scheduler.
        // AnimationConsumer starts on subscribe, and EnableButtonRunnable runs after success,
        // error or disposal.
        Single<Bitmap> load = Single.fromCallable(() -> decodeImage(uri))
                .compose(SingleIoTransformer.INSTANCE)
                .doOnSubscribe(new AnimationConsumer(this, animation))
                .doFinally(new EnableButtonRunnable(this));
        ((com.uber.autodispose.SingleSubscribeProxy<Bitmap>) load.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
                .subscribe(new BitmapConsumer(this), new ImageEditorClearErrorConsumer(this));
    }

    /**
     * Pixel-art suites: each ends with a scale to the board size and a palette reduction.
     */
    public final List<FilterSuite> createSuites() {
        // List order is the adapter order: Simple 0, Detailed 1, Contrast 2, Portrait 3.
        List<FilterSuite> suites = new ArrayList<>();

        FilterSuite simple = new FilterSuite("Simple", "", Collections.emptyList());
        // Simple: scale to 48, then at most 16 colours.
        simple.filters.add(scale(48));
        simple.filters.add(quantize(16));
        suites.add(simple);

        FilterSuite detailed = new FilterSuite("Detailed", "", Collections.emptyList());
        // Detailed adds CLAHE before scaling to 64 and keeping 30 colours.
        detailed.filters.add(new ClaheFilter());
        detailed.filters.add(scale(64));
        detailed.filters.add(quantize(30));
        suites.add(detailed);

        FilterSuite contrast = new FilterSuite("Contrast", "", Collections.emptyList());
        ContrastFilter contrastFilter = new ContrastFilter();
        // Contrast uses angle 0.3, then scales to 64 and keeps 24 colours.
        contrastFilter.angle = 0.3f;
        contrast.filters.add(contrastFilter);
        contrast.filters.add(scale(64));
        contrast.filters.add(quantize(24));
        suites.add(contrast);

        // Portrait is the only suite given the "PAID" tag; the other suites get an empty list.
        FilterSuite portrait = new FilterSuite("Portrait", "", Arrays.asList("PAID"));
        SkinSmoothFilter smoothFilter = new SkinSmoothFilter();
        // Smoothing strength 0.5, then CLAHE, scale to 80 and 40 colours, the largest size and
        // palette here.
        smoothFilter.strength = 0.5f;
        portrait.filters.add(smoothFilter);
        portrait.filters.add(new ClaheFilter());
        portrait.filters.add(scale(80));
        portrait.filters.add(quantize(40));
        suites.add(portrait);

        return suites;
    }

    /**
     * Builds a ScaleFilter with the given size and filterStrength 1.
     */
    public static ScaleFilter scale(int size) {
        ScaleFilter filter = new ScaleFilter();
        filter.size = size;
        filter.filterStrength = 1f;
        return filter;
    }

    /**
     * Builds an OctreeQuantizeFilter that keeps at most colorLimit colours.
     */
    public static OctreeQuantizeFilter quantize(int colorLimit) {
        OctreeQuantizeFilter filter = new OctreeQuantizeFilter();
        filter.colorLimit = colorLimit;
        return filter;
    }

    /**
     * Decodes the photo at most MAX_IMAGE_SIZE on its longest side and turns it upright.
     */
    public final Bitmap decodeImage(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        }
        // If the bounds cannot be read, outWidth and outHeight are -1, the loop stops at 1, and
        // the second decode below fails and throws.
        int sampleSize = 1;
        // Powers of two: a 4000 px photo is read at 1/4, 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
            // For example, a 3000 px side gives 3000 > 1024, so 2; then 1500 > 1024, so 4; then
            // 750 stops the loop.
            sampleSize *= 2;
        }
        // Fresh options, so the second decode does not inherit inJustDecodeBounds, which would
        // again return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        // The stream is reopened because the bounds pass used up the first one.
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        // decodeStream returns null for data it cannot decode.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return AppUtils.rotateByExif(this, uri, bitmap);
    }

    /**
     * Shows the decoded photo, fading it from gray to full colour, and asks for the first crop.
     */
    public final void launchColorAnimation(Bitmap bitmap) {
        // Clears any view animation still running on the button, such as the wait pulse.
        buttonColor.clearAnimation();
        croppedImageView.setImageBitmap(bitmap);

        // One matrix is reused. Each frame sets its saturation and installs a new filter, so a
        // value of 0.5 shows the photo half saturated.
        ColorMatrix matrix = new ColorMatrix();
        colorAnimator = ValueAnimator.ofFloat(0f, 1f);
        colorAnimator.setDuration(600L);
        colorAnimator.addUpdateListener(animation -> {
            matrix.setSaturation((Float) animation.getAnimatedValue());
            croppedImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        });
        colorAnimator.start();

        croppedImageView.scheduleRefresh();
    }

    /**
     * Called by CropApplyRunnable once the crop settles; the suite previews follow the new crop.
     */
    public final void onCropFinished() {
        // Posting through mainHandler runs ImageEditorBitmapUpdater on the main thread, and
        // onDestroy's removeCallbacksAndMessages drops it if the activity goes first.
        mainHandler.post(new ImageEditorBitmapUpdater(this));
    }

    /**
     * Reruns the selected suite on the current crop, replacing any run still in progress.
     */
    public final void applySelectedSuite() {
        presenter.apply();
    }

    /**
     * Makes the board from the filtered bitmap; the progress shows only if this takes over 700 ms.
     */
    @SuppressLint("CheckResult")
    public final void onBitmapReady(Bitmap bitmap) {
        // CreateBoardTask runs on SingleIoTransformer's scheduler. The two doOnSubscribe steps run
        // in order on subscribe, and ClearImageEditorAction runs after success, error or disposal.
        Single<Object> create = Single.fromCallable(new CreateBoardTask(this, bitmap))
                .compose(SingleIoTransformer.INSTANCE)
                .doOnSubscribe(new ImageEditorLoadingConsumer(this))
                .doOnSubscribe(new ImageEditorDelayConsumer(this))
                .doFinally(new ClearImageEditorAction(this));
        ((com.uber.autodispose.SingleSubscribeProxy<Object>) create.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
                .subscribe(new ImageEditorResultHandler(this), new ImageEditorErrorConsumer(this));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase request 702 is handled here; other request codes get only the base
        // handling.
        if (requestCode == 702) {
            // Only a finished purchase goes on, with the bitmap saved before the purchase screen.
            if (resultCode == RESULT_OK) {
                // CroppedImageLoader reads the saved bitmap back from imageSaver, and the result
                // then follows the same onBitmapReady path as a free suite.
                Single<Object> saved = Single.fromCallable(new CroppedImageLoader(imageSaver))
                        .compose(SingleIoTransformer.INSTANCE);
                ((com.uber.autodispose.SingleSubscribeProxy<Object>) saved.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                        Lifecycle.Event.ON_DESTROY))))
                        .subscribe(bitmap -> onBitmapReady((Bitmap) bitmap), new ImageEditorErrorConsumer(this));
            } else {
                // A cancelled or failed purchase re-enables the button so the user can try again.
                buttonColor.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The filter run is disposed before super so its consumer never runs after destruction.
        presenter.release();
        // Passing null removes every callback and message on the handler, which covers both names.
        mainHandler.removeCallbacksAndMessages(null);
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        // No null check is needed, since onCreate always creates this animator.
        progressAnimator.cancel();
        super.onDestroy();
    }
}
