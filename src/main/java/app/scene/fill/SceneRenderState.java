/*
 * Gathers the game scene state shared by rendering, gestures and animations into public fields:
 * zoom, touch points, bitmaps, flags, and helpers such as the highlight renderer and fill helper.
 * Volatile fields are the ones written on one thread and read on another. The constructor passes
 * the game colors to the highlight renderer, whose background task reads the highlight color from
 * them.
 */
package app.scene.fill;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Map;

import app.board.model.GameColors;
import app.game.render.scene.SceneSize;
import sandbox.art.sandbox.game.scene.GameSceneFillHelper;

public class SceneRenderState {
    public int alphaMax = 255;
    public int alphaMin = 125;
    public volatile Bitmap bitmap;
    public BoardRenderState boardRenderState = new BoardRenderState();
    public volatile ColumnBuffer columnBuffer;
    public int colorIndex;
    public EquationLabels equationLabels;
    /**
     * Final, so the same FlagSet is reset rather than replaced.
     */
    public final FlagSet flags = new FlagSet();
    public float[] rowBuffer = new float[0];
    public volatile int selectedColor;
    public ValueAnimator fadeAnimator;
    public ValueAnimator animator;
    public ValueAnimator scaleAnimator;
    /**
     * Pulse of the mistake highlight; restarts forever while a mistake is shown.
     */
    public ValueAnimator animationDuration;
    /**
     * Set by a tap whose paint moved the selection to the next color.
     */
    public boolean colorChanged;
    public boolean pixelMode;
    public PixelBuffers pixelBuffers = new PixelBuffers();
    public boolean isRedrawNeeded;
    public boolean isLayoutReady;
    public Map<String, Bitmap> labelCache;
    public GridCell animationTarget;
    public HighlightRenderer highlightRenderer = new HighlightRenderer();
    /**
     * The WaveState that HighlightAnimationListener and RedrawOnUpdateListener write into through
     * a HighlightLayer.
     */
    public WaveState highlightState = new WaveState();
    public volatile OverlayCache overlayCache;
    public volatile TimedPointHistory timedPoints;
    public volatile ColumnBuffer tileData;
    public volatile TileRenderData highlightData;
    public volatile boolean isRendering = false;
    public float waveMaxRadius;
    public float waveMinRadius;
    public Bounds waveState = new Bounds();
    public float[] waveRadii = new float[0];
    public volatile boolean isReady;
    public volatile boolean isPaused;
    /**
     * Zoom runs from 1 to 5.5 and starts at 1; HighlightRenderer.updateAlpha reads its progress.
     */
    public SceneScale scaleState = new SceneScale(1.0f, 5.5f, 1.0f);
    public volatile boolean isEnabled = false;
    public FloatPoint gestureOffset = new FloatPoint();
    public FloatPair gestureStart = new FloatPair(0.0f, 0.0f);
    public volatile boolean isHighlighting;
    public volatile boolean isDragging;
    public volatile boolean isZooming;
    public PendingPan layerHolder;
    public volatile float pendingScale;
    public GameSceneFillHelper fillHelper = new GameSceneFillHelper();
    /**
     * lastTouch and touchPoint start at (-1, -1), while downPoint, upPoint and longPressPoint
     * start null.
     */
    public PointF lastTouch = new PointF(-1.0f, -1.0f);
    public volatile PointF downPoint;
    public volatile PointF touchPoint = new PointF(-1.0f, -1.0f);
    public volatile PointF upPoint;
    public volatile PointF longPressPoint;
    public volatile Bitmap highlightBitmap;
    /**
     * Board bitmaps kept across a stop of the game screen.
     */
    public volatile Bitmap originalBitmap;
    public volatile Bitmap previousBitmap;
    public Bounds bounds;
    public SceneSize viewSize = new SceneSize();
    public boolean fillFraction;
    public int gridAlpha;
    public float[] gridLines = new float[0];
    public float hintProgress;
    public boolean hintVisible;
    public float[] matrixValues;
    public int renderMode;
    public PointF selectionStart;
    public PointF selectionEnd;
    public boolean showNumbers;
    public boolean smoothMagnifier;
    public long timestamp;
    public final TouchState touchState = new TouchState();

    public SceneRenderState(GameColors gameColors) {
        this.highlightRenderer.renderState = gameColors;
    }

    public boolean isActive() {
        // The scene is active only when it is enabled and not paused; a paused scene is inactive
        // even when enabled.
        return this.isEnabled && !this.isPaused;
    }
}
