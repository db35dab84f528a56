package sandbox.art.sandbox.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.ui.paint.AntialiasedPaint;
import app.ui.listeners.CropApplyRunnable;
import app.ui.listeners.CroppedImageAnimListener;
import app.ui.listeners.CroppedImageTouchListener;
import app.image.AppUtils;

/**
 * Image view with a centered square crop frame, pinch zoom and fling. A delayed filtered preview
 * is cross-faded over the crop rect.
 */
public class CroppedImageView extends AppCompatImageView implements LifecycleObserver {

    // Shade color for the area outside the crop rect.
    public int shadowColor = Color.parseColor("#000000");
    // Colors for primary frame.
    public int primaryFrameDimColor = Color.parseColor("#a2ffffff");
    public int primaryFrameColor = Color.parseColor("#ffffff");

    // Colors for secondary frame (actually it's top one).
    public int secondaryFrameDimColor = Color.parseColor("#a2bababa");
    public int secondaryFrameColor = Color.parseColor("#2b2b2b");

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Whether there is active filter that can be represented as bitmap.
     */
    public boolean active;
    public Bitmap filteredBitmap;
    public Bitmap previousBitmap;
    public Bitmap frameBitmap;
    public Canvas frameCanvas;
    public Paint framePaint;
    public PorterDuffXfermode clearMode;
    public int lastScrollX;
    public int lastScrollY;
    public RectF cropRect;
    public ValueAnimator fadeAnimator;

    /**
     * Alpha of the filtered bitmap during fade animation.
     */
    public int fadeAlpha;

    /**
     * Whether the fill frame is drawn at full alpha regardless of fade.
     */
    public boolean fadeIn = false;

    public float frameSize = 1f;
    public float offsetX;
    public float offsetY;

    // Contains image actual width.
    public float imageWidth;
    // Same but for height.
    public float imageHeight;

    // Viewport size
    public float contentWidth;
    public float contentHeight;

    // Min pinch zoom multiplier.
    public float minZoom = 1f;

    // Max pinch zoom multiplier.
    public float maxZoom = 3f;
    public float zoom = 1f;
    public OverScroller scroller;
    public Matrix matrix;
    public float baseScale;
    public int lastHeight;
    private int lastWidth;
    public Listener listener;
    public float[] matrixValues;

    public Handler handler = new Handler(Looper.getMainLooper());

    // Touch modes.
    // No gesture.
    private static final int NONE = 0;
    // Pinch zoom in progress.
    private static final int ZOOM = 2;
    public int mode = NONE;
    public PointF startPoint = new PointF();
    public PointF lastPoint = new PointF();

    public CroppedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new FlingListener());

        scroller = new OverScroller(context);

        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        View.OnTouchListener onTouchListener = getOnTouchListener();
        setOnTouchListener(onTouchListener);
    }

    /**
     * Returns color for fill frame that covers image except crop rect and thus making an impression
     * that focus is on crop rect.
     */
    private int getFillFrameColor() {
        // Shade alpha is 54 + a * 0.713725. At a = 0 it is 54, and at a = 255 it is 54 + 182 =
        // 236.
        return ColorUtils.setAlphaComponent(shadowColor, (int) (54 + (fadeIn ? 255 : fadeAlpha) * 0.713725));
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener getOnTouchListener() {
        return new CroppedImageTouchListener(this);
    }

    /**
     * Returns primary frame color. When filter is active (and there is a filtered bitmap to display)
     * it's fully opaque representation otherwise it differs.
     */
    private int getPrimaryFrameColor() {
        return hasFilteredImage() ? primaryFrameColor : primaryFrameDimColor;
    }

    private int getSecondaryFrameColor() {
        return hasFilteredImage() ? secondaryFrameColor : secondaryFrameDimColor;
    }

    /**
     * Returns scroll delta value that ensures than scroll won't happen if the image is smaller than
     * container in given dimension.
     */
    public final float scrollIfOverflow(float scrollDelta, float containerSize, float imageSize) {
        // A dimension that already fits its container gets no scroll.
        return imageSize <= containerSize ? 0 : scrollDelta;
    }

    /**
     * Returns translation delta that keeps the image within allowed bounds in given dimension.
     */
    public final float clampDelta(float currentImageDim, float containerSize, float scaledImageSize,
                                  float panelSize) {
        // When image and container sizes match the image is aligned to the panel offset.
        if (Math.ceil(scaledImageSize) == Math.ceil(containerSize)) {
            // Sizes are compared after ceil so sub-pixel differences count as equal.
            return panelSize - currentImageDim;
        }

        float min;
        float max;

        // A smaller image may move between the panel offset and the far margin.
        if (scaledImageSize < containerSize) {
            min = panelSize;
            max = containerSize - scaledImageSize - panelSize;
        } else {
            // When image is bigger dimension is calculated as negative factor of required overflow.
            min = containerSize - scaledImageSize + panelSize;
            max = panelSize;
        }

        float delta = 0;

        // Returns only the correction needed to reach the nearest bound, or 0 when already inside.
        if (currentImageDim < min) {
            delta = -currentImageDim + min;
        } else if (currentImageDim > max) {
            delta = -currentImageDim + max;
        }

        return delta;
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling is still running. The position is then advanced step by step.
        if (scroller.computeScrollOffset()) {
            // If fling is not finished, dx/dy tells offset to be applied.
            float dx = scroller.getCurrX() - lastScrollX;
            float dy = scroller.getCurrY() - lastScrollY;

            // Scroll is not allowed if image is smaller than container in wanted dimension.
            float scrollX = scrollIfOverflow(dx, contentWidth, imageWidth * zoom);
            float scrollY = scrollIfOverflow(dy, contentHeight, imageHeight * zoom);

            matrix.postTranslate(scrollX, scrollY);
            // Clamped after every step so a fling cannot carry the image past the frame.
            constrainImage();
            setImageMatrix(matrix);
            invalidate();

            // Refresh filter after fling has stopped.
            if (scroller.isFinished()) {
                // The filter is rebuilt only once the image stops moving.
                scheduleRefresh();
            }

            lastScrollX = scroller.getCurrX();
            lastScrollY = scroller.getCurrY();

        }
    }

    /**
     * Returns the part of the bitmap inside the crop rect.
     */
    public Bitmap getBitmap() {
        if (cropRect == null || getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

        // Get image offsets.
        float[] values = {0, 0};
        // Maps the bitmap origin to view coordinates, giving the image's top-left on screen.
        matrix.mapPoints(values);

        float scale = zoom * baseScale;
        // Distance from the image origin to the crop edge, in bitmap pixels. For example, origin
        // -100, offsetX 20 and scale 2 give 60.
        int left = (int) (Math.abs(values[0] - offsetX) / scale);
        int top = (int) (Math.abs(values[1] - offsetY) / scale);
        // Calculate visible frame size and limit it to bitmap's size.
        int width = (int) Math.max(cropRect.width() / scale, 1);
        // Trimmed so the region does not run past the bitmap's right or bottom edge.
        if (left + width > bitmap.getWidth()) {
            width = width - (left + width - bitmap.getWidth());
        }
        int height = (int) Math.max(cropRect.height() / scale, 1);
        if (top + height > bitmap.getHeight()) {
            height = height - (top + height - bitmap.getHeight());
        }

        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Returns filtered bitmap or null if there is none.
     */
    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    /**
     * Ensures that image stays within allowed bounds.
     *
     * @return whether clamping has happened.
     */
    public final boolean constrainImage() {
        matrix.getValues(matrixValues);

        // Current offsets.
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Sizes use the current zoom, so this must run after any zoom change.
        float deltaX = clampDelta(transX, contentWidth, imageWidth * zoom, offsetX);
        float deltaY = clampDelta(transY, contentHeight, imageHeight * zoom, offsetY);

        if (deltaX != 0 || deltaY != 0) {
            matrix.postTranslate(deltaX, deltaY);
            return true;
        }

        return false;
    }

    public final boolean hasFilteredImage() {
        return active && filteredBitmap != null;
    }

    /**
     * Clears out filter data and resets.
     */
    public void clearFilter() {
        // Cancels any pending filter apply before state is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        active = false;
        filteredBitmap = null;
    }

    public final void resetFade() {
        if (AppUtils.isAnimatorActive(fadeAnimator)) {
            // end() jumps to the final value before the fade state is reset.
            fadeAnimator.end();
        }
        fadeAlpha = 0;
        previousBitmap = null;
        fadeIn = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw normal image.
        super.onDraw(canvas);

        // Both are created in onLayout, so nothing is overlaid before the first layout.
        if (cropRect == null || framePaint == null) {
            return;
        }

        // Draw frame.

        // Fill frame bitmap.
        framePaint.setAlpha(255);
        framePaint.setColor(getFillFrameColor());
        framePaint.setStyle(Paint.Style.FILL);
        // Refills the whole off-screen bitmap each frame, wiping the previous frame's hole and
        // borders.
        frameCanvas.drawPaint(framePaint);

        // Cut out the crop rect.
        framePaint.setXfermode(clearMode);
        frameCanvas.drawRect(cropRect, framePaint);
        framePaint.setXfermode(null);

        // Draw primary frame.
        framePaint.setColor(getPrimaryFrameColor());
        float primaryBorder = AppUtils.dpToPx(1);
        framePaint.setStrokeWidth(primaryBorder);
        framePaint.setStyle(Paint.Style.STROKE);
        frameCanvas.drawRect(cropRect, framePaint);

        // Draw secondary frame.
        float secondaryBorder = AppUtils.dpToPx(0.5f);
        framePaint.setStrokeWidth(secondaryBorder);
        framePaint.setColor(getSecondaryFrameColor());
        // Inset past the primary border so both outlines stay visible.
        frameCanvas.drawRect(
                cropRect.left + primaryBorder + 1, cropRect.top + primaryBorder + 1,
                cropRect.right - primaryBorder, cropRect.bottom - primaryBorder, framePaint
        );

        // Update paint with fill.
        framePaint.setColor(getFillFrameColor());

        // Draw shaded frame itself.
        canvas.drawBitmap(frameBitmap, 0, 0, framePaint);

        // Draw filtered bitmap over the crop rect.
        if (hasFilteredImage()) {
            // Cross-fade: the new bitmap fades in at fadeAlpha while the previous one fades out on
            // top at 255 - fadeAlpha.
            framePaint.setAlpha(fadeAlpha);
            canvas.drawBitmap(filteredBitmap, null, cropRect, framePaint);
            if (previousBitmap != null) {
                framePaint.setAlpha(255 - fadeAlpha);
                canvas.drawBitmap(previousBitmap, null, cropRect, framePaint);
            }
        }

        // Clears alpha, style, stroke and color so the next frame starts from defaults.
        framePaint.reset();
        framePaint.setAntiAlias(true);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recreated on every layout so the shade bitmap always matches the current view size.
        framePaint = new AntialiasedPaint(1);
        frameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // Uses offsets and frameSize computed in onMeasure.
        cropRect = new RectF(offsetX, offsetY, offsetX + frameSize, offsetY + frameSize);

        // Filtered bitmap fade animation.
        fadeAnimator = ValueAnimator.ofInt(0, 255);
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setRepeatCount(0);
        fadeAnimator.addUpdateListener(new CroppedImageAnimListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Reapply once new dimensions arrive.
        if (lastWidth != viewWidth || lastHeight != viewHeight) {
            if (viewWidth != 0 && viewHeight != 0) {
                lastWidth = viewWidth;
                lastHeight = viewHeight;

                // The initial fit runs only while unzoomed, so a re-measure does not undo the
                // user's zoom.
                if (zoom == 1) {
                    Drawable drawable = getDrawable();
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                        // Nothing was fitted, so the measure after setImageBitmap fits it.
                        lastWidth = 0;
                        lastHeight = 0;
                        return;
                    }

                    int drawableWidth = drawable.getIntrinsicWidth();
                    int drawableHeight = drawable.getIntrinsicHeight();

                    // Square frame: the smaller dimension after margins. For example, 1080x1600
                    // with zero offsets gives frameSize 1080, offsetX 0 and offsetY 260.
                    frameSize = Math.min(viewWidth - 2 * offsetX, viewHeight - 2 * offsetY);
                    float frameOffset = frameSize / 2;

                    offsetX = viewWidth / 2f - frameOffset;
                    offsetY = viewHeight / 2f - frameOffset;

                    contentWidth = viewWidth - 2 * offsetX;
                    contentHeight = viewHeight - 2 * offsetY;

                    // Calculate base scale.
                    baseScale = Math.max(
                            contentWidth / drawableWidth,
                            contentHeight / drawableHeight
                            );
                    matrix.setScale(baseScale, baseScale);

                    float scaledWidth = drawableWidth * baseScale;
                    float scaledHeight = drawableHeight * baseScale;

                    // Centers the scaled image in the view.
                    float translateX = (viewWidth - scaledWidth) / 2;
                    float translateY = (viewHeight - scaledHeight) / 2;
                    matrix.postTranslate(translateX, translateY);

                    // Works out to the scaled drawable size: viewWidth - (viewWidth -
                    // scaledWidth).
                    imageWidth = viewWidth - 2 * translateX;
                    imageHeight = viewHeight - 2 * translateY;

                    setImageMatrix(matrix);
                }

                // Move image back into allowed bounds.
                constrainImage();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Apply filter when user is back.
        if (filteredBitmap == null) {
            // A filter is requested only if none is held yet.
            scheduleRefresh();
        }

        // Force displaying without fade animation.
        fadeIn = true;
        fadeAlpha = 255;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Stops drawing.
        resetFade();
    }

    /**
     * Requests apply for selected filter.
     */
    public void scheduleRefresh() {
        if (handler == null) {
            return;
        }

        // Clear current filter before scheduling a new one.
        clearFilter();

        active = true;

        // Start refresh after a delay.
        handler.postDelayed(new CropApplyRunnable(this), 500);
    }

    /**
     * Drops a pending filter apply while the image is being moved; scheduleRefresh asks again.
     */
    public void cancelRefresh() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets new filtered bitmap.
     */
    public void setFilteredBitmap(Bitmap filteredBitmap) {
        // Results arriving after clearFilter are dropped.
        if (!active) {
            return;
        }

        // The shade stays at full strength if a fade had already started or finished.
        fadeIn = fadeAlpha != 0;
        // The old bitmap is kept so it can fade out under the new one.
        previousBitmap = getFilteredBitmap();
        this.filteredBitmap = filteredBitmap;
        fadeAnimator.start();

        // Redraw with the new bitmap.
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public interface Listener {
    }

    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // Calculate current matrix positions and scale.
            Matrix m = matrix;
            RectF drawableRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
                    getDrawable().getIntrinsicHeight());
            m.mapRect(drawableRect);

            // Remember latest scroll values to calculate drag shift.
            lastScrollX = (int) drawableRect.left;
            lastScrollY = (int) drawableRect.top;

            // Minimum bounds are open. Maximum is how far the mapped drawable exceeds the view.
            scroller.fling(
                    lastScrollX, lastScrollY, (int) v, (int) v1,
                    Integer.MIN_VALUE, (int) drawableRect.width() - getWidth(), Integer.MIN_VALUE,
                    (int) drawableRect.height() - getHeight()
            );

            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = zoom;
            zoom *= scaleFactor;
            // When clamped, the factor is recomputed so the matrix scales only up to the limit.
            // For example, zoom 2.8 times 1.2 exceeds 3, so the factor becomes 3 / 2.8 ≈ 1.071.
            if (zoom > maxZoom) {
                // Limit maximum zooming.
                zoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (zoom < minZoom) {
                // Limit minimum zooming.
                zoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            // Scales around the pinch focus, then pulls the image back inside the frame.
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            constrainImage();

            return true;
        }
    }
}
