/*
 * Hosts a free-drawing editor in which a board can hold several animated frames, shown in a
 * horizontal frame strip under a collapsible header. The board is either loaded by id or built
 * empty at 100 by 100 with a palette from preferences; its frames are read from the frame store
 * the first time the game controller is enabled. Selecting or moving a frame writes that frame
 * into the board content and preview mask, drawing the previous frame faintly beneath it. Playback
 * runs on a 16 ms main-thread tick until paused. When the game stops or the screen exits, the
 * first frame is copied back into the board and the animation properties are updated before the
 * session is finished. The flags headerExpanded, isPlaying, boardChanged and movingFrameIndex
 * carry state between the click handlers, the lifecycle methods and those exit paths.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonParseException;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.Single;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.alignment.view.EndActionListener;
import app.alignment.view.TranslateAnimatorListener;
import app.board.BoardEditor;
import app.board.BoardSession;
import app.board.FrameDataHolder;
import app.boards.AnimatedFrameStore;
import app.boards.BoardUploader;
import app.boards.CommonPreferences;
import app.boards.FileReadTask;
import app.boards.PaletteColorListType;
import app.boards.PaletteSubmitter;
import app.boards.SingleIoTransformer;
import app.board.preview.CollectionAdapter.BoardViewHolder;
import app.core.AppController;
import app.event.BoardStorageEvent;
import app.image.AppUtils;
import app.game.render.PaintToolBase;
import app.scene.fill.FloatPair;
import app.ui.callbacks.PersonalBoardsListFragment;
import app.ui.callbacks.ShowBoardAction;
import app.drawing.callbacks.AnimatedFrameLoadConsumer;
import app.drawing.callbacks.AnimatedFrameResetConsumer;
import app.drawing.callbacks.AnimationTickConsumer;
import app.drawing.callbacks.DrawingErrorHandler;
import app.drawing.callbacks.EncodeAnimationTask;
import app.drawing.callbacks.FrameButtonHideListener;
import app.drawing.callbacks.FreeDrawingAcknowledgeConsumer;
import app.drawing.callbacks.FreeDrawingAlphaResetRunnable;
import app.drawing.callbacks.FreeDrawingMarginAnimationListener;
import app.drawing.callbacks.FreeDrawingModelCallable;
import app.drawing.callbacks.FreeDrawingPanelHeightListener;
import app.drawing.callbacks.FreeDrawingResetFlagRunnable;
import app.drawing.callbacks.FreeDrawingWarmupOne;
import app.drawing.callbacks.PlayTouchListener;
import app.drawing.callbacks.SaveStateListener;
import app.drawing.callbacks.SwipeElevationCallback;
import app.ui.drawing.buttons.UndoButtonController;
import app.palette.panel.PaletteController;
import app.palette.panel.PaletteItemView;
import app.palette.panel.ReorderAnimationListener;
import app.palette.panel.ReorderUpdateListener;

import org.greenrobot.eventbus.ThreadMode;

import sandbox.art.sandbox.activities.fragments.drawing.components.FrameReorder;
import sandbox.art.sandbox.activities.fragments.transition.CommonCard;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.adapters.managers.ExtraSpaceLinearLayoutManager;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;
import sandbox.art.sandbox.views.alignment_image.AlignmentImageView;
import sandbox.art.sandboyksksb.R;

public class FreeDrawingGameFragment extends CommonGameFragment implements AnimatedFrameAdapter.FrameSelectionListener,
        EditFrameFragment.FrameEditListener,
        SwipeElevationCallback.ItemMoveListener {

    public static final int defaultIndex = 0;

    @BindView(R.id.animation_header)
    public RelativeLayout animationHeader;
    @BindView(R.id.header_arrow)
    public ImageView headerArrow;
    @BindView(R.id.animation_title)
    public TextView animationTitle;
    @BindView(R.id.frame_button)
    public ImageButton frameButton;
    @BindView(R.id.play_button)
    public ImageButton playButton;
    @BindView(R.id.frames_layout)
    public ConstraintLayout framesLayout;
    @BindView(R.id.anim_frames)
    public RecyclerView animFrames;

    @BindView(R.id.alignment_overlay)
    public View alignmentOverlay;
    @BindView(R.id.alignment_save)
    public Button alignmentSave;
    @BindView(R.id.alignment_cancel)
    public Button alignmentCancel;
    @BindView(R.id.alignment_button)
    public ImageButton alignmentButton;
    @BindView(R.id.alignment_layout)
    public ConstraintLayout alignmentLayout;
    @BindView(R.id.alignment_image)
    public AlignmentImageView alignmentImage;
    @BindView(R.id.eraser_view)
    public View eraserView;
    @BindView(R.id.eraser_layout)
    public RelativeLayout eraserLayout;
    @BindView(R.id.animation_layout)
    public LinearLayout animationLayout;

    @BindView(R.id.controls)
    public RelativeLayout controls;

    /**
     * True while the header strip is open; onClickAnimationHeader reads it to pick the height
     * animation's direction and the frame button's target alpha, then flips it.
     */
    public boolean headerExpanded;
    /**
     * Set by onClickPlay and cleared by stopPlayback; while it is true, showFramePreview skips the
     * faint previous-frame layer, and stopGame ends playback before saving.
     */
    public boolean isPlaying;
    /**
     * Set by palette refresh, saveBoard and animation property changes; stopGame,
     * getExitTransition and updateBoardProperties read it to mark the session finished, mark the
     * animation outdated, or skip the delayed list refresh.
     */
    public boolean boardChanged;
    /**
     * Cancelled before each restart and in onDestroyView, so two height animations never drive the
     * header at once.
     */
    public ValueAnimator headerAnimator;
    /**
     * While this animator is running or started, a second cancel click on the alignment overlay is
     * ignored.
     */
    public ValueAnimator alignmentAnimator;

    /**
     * Created lazily on the first toggle; its visible flag holds the target state of the reorder
     * overlay.
     */
    public FrameReorder frameReorder;
    public UUID onCreateGame;
    /**
     * -1 means no frame is being moved; finishFrameMove then falls back to the selected position
     * and always resets this to -1.
     */
    public int movingFrameIndex = -1;
    /**
     * Paired with swipeElevationCallback; finishFrameMove detaches the helper from the list and
     * nulls both together.
     */
    public ItemTouchHelper itemTouchHelper;
    public SwipeElevationCallback swipeElevationCallback;

    /**
     * Reset to the current time when playback starts and after each frame move.
     */
    public long lastFrameTime;

    /**
     * Holds the playback tick subscription; stopPlayback disposes it if it is still live.
     */
    public io.reactivex.disposables.Disposable playDisposable;

    public io.reactivex.disposables.Disposable loadDisposable3;
    /**
     * Ensures the frame file is read only once; after the first read, enableGameController only
     * refreshes the preview.
     */
    public boolean isBoardLoaded;

    /**
     * Built in onViewCreated from the frame adapter and coloringService, so it is null until the
     * view exists.
     */
    public FrameDataHolder animationPlayer;

    public BoardUploader boardRepository;
    public AnimatedFrameStore frameRepository;
    public AnimatedFrameAdapter frameAdapter;

    /**
     * Hides the buttons held by gradientController while the sound fragment is shown;
     * hideSoundFragment shows them again.
     */
    @Override
    public void showSoundFragment() {
        super.showSoundFragment();
        gradientController.onHide();
    }

    /**
     * Saves and tears down in a fixed order: stop playback, update the animation properties, flag
     * the session, copy the first frame into the board, finish and destroy the session, then
     * detach the frame strip.
     */
    @SuppressLint("CheckResult")
    @Override
    public void stopGame() {
        if (isPlaying) {
            // Stops with fast=true so the alphas snap back without animating, and no tick keeps
            // changing the board while it is saved.
            stopPlayback(true);
        }
        if (board != null) {
            // Must run before the boardChanged check below, because it can set that flag when the
            // ANIMATION property is added or removed.
            updateBoardProperties();
            if (boardService != null) {
                if (boardChanged) {
                    boardService.finished = true;
                    boardService.paused = true;
                }
                if (hasMultipleFrames()) {
                    // Writes frame 0 into the board content, so the saved board shows the first
                    // frame rather than whichever frame is selected.
                    applyFirstFrameContent();
                }

                boardService.onFinish(new SaveStateListener(this));
                boardService.onDestroy();
            }
        }
        if (frameAdapter != null) {
            // Stops any fling and clears the adapter callbacks so the strip cannot call back into
            // the fragment after the stop; enableGameController attaches them again.
            animFrames.stopScroll();
            frameAdapter.frameListener = null;
            frameAdapter.frameLoader = null;
        }
        super.stopGame();
    }

    @Override
    public void onPaletteHidden() { }

    @Override
    public void onGameReset() {
    }

    /**
     * Sizes the game view to the full root width and to the root height minus the panel and header
     * heights. For example, a root of 1920, a panel of 300 and a header of 120 give a height of
     * 1500. Nothing changes while the view has no layout params.
     */
    @Override
    public void resizeGameView() {
        int containerWidth = getRootWidth();
        int containerHeight = getRootHeight() - slidingUpPanelLayout.getPanelHeight() - animationHeader.getHeight();
        int width = containerWidth;
        int height = containerHeight;
        ViewGroup.LayoutParams lp = gameView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            gameView.setLayoutParams(lp);
        }
    }

    @Override
    public void setupPaletteController() {
        super.setupPaletteController();
        // Uses the same 46 that onViewCreated passes to CommonCard and that toggleFrameReorder
        // converts from dp.
        paletteController.panelOffset = 46;
        loadPlaceholderImage();
    }

    @Override
    public void onViewsBound() {
        animationTitle.setVisibility(View.VISIBLE);
        headerArrow.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call, reads the board's frames from the store on the IO transformer; on later
     * calls it only re-previews the selected frame when there are several frames.
     */
    @SuppressLint("CheckResult")
    @Override
    public void enableGameController() {
        super.enableGameController();
        // Re-attached on every enable because stopGame clears both fields.
        frameAdapter.frameListener = this;
        frameAdapter.frameLoader = frameRepository;
        if (isBoardLoaded) {
            if (hasMultipleFrames()) {
                previewCurrentFrame();
            }
        } else {
            frameAdapter.board = board;
            AnimatedFrameStore repository = frameRepository;
            String boardId = board.getId();
            FileReadTask readTask = new FileReadTask(repository, boardId);
            // The read runs in a FileReadTask callable; the load consumer handles the frames it
            // returns and the reset consumer handles failures, and the subscription is disposed at
            // ON_DESTROY.
            Single loadSingle = Single.fromCallable(readTask).compose(SingleIoTransformer.instance);
            ((SingleSubscribeProxy) loadSingle
                    .as(AutoDispose
                            .autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                                    Lifecycle.Event.ON_DESTROY))))
                    .subscribe(new AnimatedFrameLoadConsumer(this),
                            new AnimatedFrameResetConsumer(this)
                    );
            // Set right after subscribing rather than when the read completes, so a second enable
            // during the read does not start another one.
            isBoardLoaded = true;
        }
    }

    /**
     * Runs only when a session with a board exists: it waits for the API provider's restricted
     * single, then flat-maps into a PaletteSubmitter for the session's board, logging any error.
     */
    @Override
    public void onAnimationDone() {
        if (boardService != null && boardService.board != null) {
            BoardUploader uploader = boardRepository;
            Board sessionBoard = boardService.board;
            Single submitSingle = uploader.apiProvider.createRestrictedSingle()
                    .flatMap(new PaletteSubmitter(uploader, sessionBoard))
                    .compose(SingleIoTransformer.instance);
            ((SingleSubscribeProxy) submitSingle
                    .as(AutoDispose
                            .autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                                    Lifecycle.Event.ON_DESTROY))))
                    .subscribe(FreeDrawingAcknowledgeConsumer.instance, (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        }
    }

    /**
     * Recomputes the drawable area as the panel slides: the root height minus the panel height,
     * the slide offset in pixels, the header and the frame strip. For example, 1920 − 300 − 200 −
     * (120 + 180) = 1120. This size goes into the render state and the viewport is updated from
     * it.
     */
    @Override
    public void onPanelSlide(float slideOffset) {
        int containerWidth = getRootWidth();
        int containerHeight = getRootHeight() - slidingUpPanelLayout.getPanelHeight() - getPanelOffsetPixels(slideOffset);
        int headerHeight = animationHeader.getHeight();
        int framesHeight = framesLayout.getHeight();
        int width = containerWidth;
        int height = containerHeight - (headerHeight + framesHeight);
        PaintToolBase gameController = gameView.getGameController();
        gameController.renderState.gestureStart = new FloatPair(width, height);
        gameController.viewport.update(gameController.renderState);
    }

    /**
     * Fades the frame reorder overlay in or out over 200 ms. The overlay is created on first use
     * with 80 dp and 46 dp sizes rounded up to whole pixels.
     */
    public final void toggleFrameReorder() {
        if (frameReorder == null) {
            frameReorder = new FrameReorder(getView(),
                    (int) Math.ceil(AppUtils.dpToPx(80)),
                    (int) Math.ceil(AppUtils.dpToPx(46))
            );
        }

        // A toggle during a running animation does not start another one; the hide check below
        // still applies.
        if (!frameReorder.isAnimating()) {
            int startValue = frameReorder.visible ? 1 : 0;
            int endValue = frameReorder.visible ? 0 : 1;
            frameReorder.animator = ValueAnimator.ofFloat(startValue, endValue);
            // When the overlay is about to show, it is made visible at alpha 0 so the fade starts
            // from transparent.
            if (!frameReorder.visible) {
                frameReorder.overlay.setAlpha(0);
                frameReorder.overlay.setVisibility(View.VISIBLE);
            }
            frameReorder.animator.addUpdateListener(new ReorderUpdateListener(frameReorder));
            frameReorder.animator.addListener(new ReorderAnimationListener(frameReorder));
            // Flipped before start, so visible names the state being animated toward, not the one
            // being left.
            frameReorder.visible = !frameReorder.visible;
            frameReorder.animator.setDuration(200);
            frameReorder.animator.start();
        }
        // When the overlay is heading to hidden, any drag is ended. restore=false keeps
        // finishFrameMove from calling this toggle again.
        if (frameReorder.isAnimating() && !frameReorder.visible) {
            finishFrameMove(false);
        }
    }

    @Override
    public void execute() {
        super.execute();
        gradientController.onShow();
    }

    /**
     * Used as the end value of the alignment image's margin animation, so the image slides down by
     * exactly the header, the frame strip and the panel.
     */
    public final int getBottomPanelHeight() {
        int headerLayoutHeight = animationHeader.getHeight();
        int framesLayoutHeight = framesLayout.getHeight();
        int panelHeight = slidingUpPanelLayout.getPanelHeight();
        return headerLayoutHeight + framesLayoutHeight + panelHeight;
    }

    /**
     * False before onViewCreated creates the adapter, and for boards with zero or one frame.
     */
    public final boolean hasMultipleFrames() {
        return frameAdapter != null && frameAdapter.getFrameCount() > 1;
    }

    /**
     * Runs two 200 ms animations together: the alignment image slides from its current on-screen
     * origin back to zero offset, and its bottom margin grows from 0 to the bottom panel height.
     * When the margin animation ends, the overlay and its buttons are hidden.
     */
    @OnClick()
    public void onClickAlignmentCancel() {
        if (alignmentAnimator != null && (alignmentAnimator.isRunning() || alignmentAnimator.isStarted())) {
            return;
        }
        AlignmentImageView alignmentImage = this.alignmentImage;
        FreeDrawingAlphaResetRunnable endAction = new FreeDrawingAlphaResetRunnable(this);
        // Map the image origin to view coordinates to animate it back from there
        float[] point = alignmentImage.originPoint;
        // originPoint is a reusable buffer that mapPoints overwrites in place, so it is reset to
        // (0, 0) before each mapping.
        point[0] = 0;
        point[1] = 0;
        alignmentImage.contentMatrix.mapPoints(point);
        float startX = alignmentImage.originPoint[0];
        float startY = alignmentImage.originPoint[1];
        alignmentImage.animator = ValueAnimator.ofFloat(0, 1);
        alignmentImage.animator.setDuration(200);
        // The offsets restart at zero so the translate listener measures movement from startX and
        // startY only.
        alignmentImage.animationOffsetX = 0;
        alignmentImage.animationOffsetY = 0;
        alignmentImage.animator.addUpdateListener(new TranslateAnimatorListener(alignmentImage, startX, startY));
        alignmentImage.animator.addListener(new EndActionListener(alignmentImage, endAction));
        alignmentImage.animator.start();

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.alignmentImage.getLayoutParams();

        alignmentAnimator = ValueAnimator.ofInt(0, getBottomPanelHeight());
        alignmentAnimator.addUpdateListener(new FreeDrawingMarginAnimationListener(this, lp));
        alignmentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alignmentOverlay.setAlpha(0);
                alignmentSave.setAlpha(0);
                alignmentCancel.setAlpha(0);
                // GONE, not INVISIBLE, so the layout stops taking touches and space once it is
                // faded out.
                alignmentLayout.setVisibility(View.GONE);
            }
        });
        alignmentAnimator.setDuration(200);
        alignmentAnimator.start();
    }

    /**
     * Does nothing before initInjector creates gradientController. If the reorder overlay is open,
     * a click only closes that overlay. Otherwise the header height animates between 0 and 80 dp
     * over 200 ms. For example, from collapsed it runs 0 to 80 dp and the frame button fades to 1,
     * or to 0.5 during playback. When collapsing, the button fades to 0.
     */
    @OnClick()
    public void onClickAnimationHeader() {
        if (gradientController == null) return;
        if (frameReorder != null && frameReorder.visible) {
            toggleFrameReorder();
            return;
        }
        int startValue = headerExpanded ? (int) AppUtils.dpToPx(80) : 0;
        int endValue = headerExpanded ? 0 : (int) AppUtils.dpToPx(80);
        // The height before the animation is passed to the height listener along with the animated
        // value.
        int oldHeight = animationHeader.getHeight();
        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(startValue, endValue);
        headerAnimator.addUpdateListener(new FreeDrawingPanelHeightListener(this, oldHeight));
        headerAnimator.setDuration(200);
        headerAnimator.start();

        boolean wasExpanded = headerExpanded;

        // Any earlier fade is cancelled, and the button is made visible so an expand can fade it
        // in; FrameButtonHideListener receives wasExpanded for the collapse case.
        frameButton.animate().cancel();
        frameButton.setVisibility(View.VISIBLE);
        float opacity = (wasExpanded) ? 0 : ((isPlaying) ? 0.5f : 1);
        frameButton.animate().alpha(opacity).setListener(new FrameButtonHideListener(this, wasExpanded)).setDuration(200).start();

        // rotationBy, not a fixed angle, so each toggle turns the arrow a further half turn.
        headerArrow.animate().rotationBy(180).setDuration(200).start();
        headerExpanded = !headerExpanded;
    }

    /**
     * Toggles playback. Starting it dims and disables the frame button and the strip, disables the
     * add button, routes game-view draws to PlayTouchListener, and starts ticks.
     */
    @OnClick()
    public void onClickPlay() {
        if (isPlaying) {
            stopPlayback(false);
        } else {
            frameButton.setEnabled(false);
            frameButton.animate().cancel();
            frameButton.animate().alpha(0.5f).setDuration(150).start();

            gameView.setOnDrawListener(new PlayTouchListener(this));
            isPlaying = true;
            animFrames.animate().cancel();
            animFrames.animate().alpha(0.2f).setDuration(150).start();

            frameAdapter.setAddButtonEnabled(false);
            frameAdapter.enabledFlag = true;

            playButton.setImageResource(R.drawable.button_pause);
            lastFrameTime = System.currentTimeMillis();
            // Ticks start after 16 ms and repeat every 16 ms on the main thread, about 62 per
            // second, so AnimationTickConsumer can touch views directly.
            io.reactivex.Observable tickStream = io.reactivex.Observable.interval(16L, 16L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // Bound to ON_PAUSE, so the ticks stop when the fragment pauses; stopPlayback also
            // disposes the subscription.
            playDisposable = ((com.uber.autodispose.ObservableSubscribeProxy) tickStream
                    .as(AutoDispose
                            .autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                                    Lifecycle.Event.ON_PAUSE))))
                    .subscribe(new AnimationTickConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_drawing, container, false);
        RelativeLayout container2 = view.findViewById(R.id.root_container);
        // Inserted at index 0, so the game layout is drawn beneath the other children of the root
        // container. It must be added before ButterKnife.bind so its views are bound too.
        container2.addView(getLayoutInflater().inflate(R.layout.game_layout_user, null), 0);

        unbinder = ButterKnife.bind(this, view);
        frameRepository = AppUtils.getSettingsStore(AppController.getContext());
        return view;
    }

    /**
     * Cancels the header animation, completes the adapter's frame subject, and cancels each bound
     * holder's animations and pending frame load before the views go. It relies on frameAdapter,
     * which onViewCreated sets.
     */
    @Override
    public void onDestroyView() {
        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.cancel();
        }
        frameAdapter.frameSubject.onComplete();
        for (AnimatedFrameAdapter.FrameViewHolder frameHolder : frameAdapter.boundHolders) {
            frameHolder.contentLayout.animate().cancel();
            frameHolder.moving.animate().cancel();
            if (frameHolder.loadSubscription != null && !frameHolder.loadSubscription.isDisposed()) {
                frameHolder.loadSubscription.dispose();
            }
        }
        // Cleared after the loop so the adapter keeps no references to holders whose views are
        // being destroyed.
        frameAdapter.boundHolders.clear();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(BoardStorageEvent boardStorageEvent) {
    }

    @SuppressLint({"CheckResult", "AutoDispose"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Calls the parent setupPaletteController directly and repeats this class's two extra
        // steps, matching the override above.
        super.setupPaletteController();
        paletteController.panelOffset = 46;
        loadPlaceholderImage();

        // With a source list and arguments, loading waits until both the card enter transition and
        // the board load complete; mergeArray completes only when every source has. Errors go to
        // DrawingErrorHandler.
        if (boardsListFragment != null && getArguments() != null) {
            CommonCard helper = new CommonCard(view, getArguments().getString("BOARD_ID"),
                    boardsListFragment,
                    46);
            this.placeholderHelper = helper;
            pendingDisposable = io.reactivex.Completable.mergeArray(helper.getEnterTransition(), getBoardLoadCompletable())
                    .subscribe(this::loadBoard,
                            new DrawingErrorHandler(this)
                    );
        } else {
            // Without a transition, the panels become opaque at once and the board loads
            // immediately.
            animationLayout.setAlpha(1);
            slidingUpPanelLayout.setAlpha(1);
            controls.setAlpha(1);
            loadBoard();
        }
        ((androidx.recyclerview.widget.DefaultItemAnimator) animFrames.getItemAnimator()).setSupportsChangeAnimations(false);
        ExtraSpaceLinearLayoutManager layoutManager = new ExtraSpaceLinearLayoutManager(getContext());
        // Extra layout space is five times the hint_layout_width dimension in pixels.
        layoutManager.extraLayoutSpace = (int) (5 * getContext().getResources().getDimension(R.dimen.hint_layout_width));
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        animFrames.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that adapter changes do not resize the strip, so it
        // skips a full re-layout on them.
        animFrames.setHasFixedSize(true);
        frameAdapter = new AnimatedFrameAdapter(getContext());
        animFrames.setAdapter(frameAdapter);
        // Created after the adapter because it takes the adapter; it also takes coloringService,
        // which initServices sets.
        animationPlayer = new FrameDataHolder(frameAdapter, coloringService);
    }

    /**
     * Adds the eraser as a palette item backed by the eraser layout and its selection view, stores
     * it as the controller's hintHolder, and styles it with the eraser color.
     */
    @Override
    public void setupPaletteLayout() {
        super.setupPaletteLayout();
        PaletteController paletteController = this.paletteController;
        RelativeLayout layoutView = eraserLayout;
        View selectedView = eraserView;
        PaletteItemView eraserItem = new PaletteItemView(paletteController.context, layoutView, selectedView);
        paletteController.hintHolder = eraserItem;
        eraserItem.fillColor = ContextCompat.getColor(paletteController.context, R.color.palette_eraser_color);
        eraserItem.applyStyle();
    }

    /**
     * Builds the session by calling FreeDrawingModelCallable on the shared IO transformer;
     * getBoardSessionPlaceholder returns this same single.
     */
    @Override
    public Single<BoardSession> getBoardObservable() {
        return Single.fromCallable(new FreeDrawingModelCallable(this)).compose(SingleIoTransformer.instance);
    }

    @Override
    public void initInjector() {
        // These five buttons are the ones hidden and shown by showSoundFragment, hideSoundFragment
        // and execute.
        gradientController = new UndoButtonController(closePickerButton, recordButton, backButton, soundButton, alignmentButton);
    }

    @Override
    public void initServices() {
        // Runs after the parent's services, then adds the board store and the user prefs used as
        // coloringService.
        super.initServices();
        boardRepository = AppUtils.getBoardStore(AppController.getContext());
        coloringService = AppUtils.getUserPrefs(AppController.getContext());
    }

    @Override
    public boolean isPaletteItemHidden(BoardViewHolder placeholder) {
        // Every placeholder is reported hidden.
        return true;
    }

    /**
     * With a BOARD_ID argument, the board comes from the store. Otherwise a new 100 by 100 board
     * is built at call time, not at subscription, and wrapped in Single.just.
     */
    @Override
    public Single<Board> fetchBoard() {
        if (getArguments() != null && getArguments().getString("BOARD_ID") != null) {
            return boardRepository.loadBoard(getArguments().getString("BOARD_ID"));
        } else {
            Board board;
            board = AppUtils.createEmptyBoard(100, 100);
            // The id is assigned before any frames or previews are tied to the board.
            boardRepository.storage.assignId(board);
            List<Board.PaletteColor> buitInPalette = colorPresetService.getBuiltInPalette();
            CommonPreferences preferences = CommonPreferences.getInstance();
            SharedPreferences sharedPreferences = preferences.prefs;
            List palette = null;
            String paletteJson = sharedPreferences.getString("USER_PALETTE", null);
            if (paletteJson != null) {
                try {
                    // On success the saved palette becomes the board palette. A parse failure is
                    // logged and leaves palette null, so the built-in palette is used.
                    palette = (List) preferences.gson.fromJson(paletteJson, new PaletteColorListType(preferences).getType());
                } catch (JsonParseException exception) {
                    timber.log.Timber.e("Error get user palette: " + exception.getMessage());
                }
            }
            if (palette == null) {
                board.setPalette(buitInPalette);
            } else {
                board.setPalette(palette);
                // The built-in palette is kept as the original palette only when a user palette
                // replaced it.
                board.setOriginalPalette(buitInPalette);
            }
            // Only the MASK preview is generated for the new board.
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
            return Single.just(board);
        }
    }

    @SuppressLint({"CheckResult", "AutoDispose"})
    public void onFrameMoved(int from, int to) {
        AnimatedFrame frameFrom = frameAdapter.getFrame(from);
        if (frameFrom != null) {
            frameRepository.saveFrame(board.getId(), frameFrom)
                    .subscribe(FreeDrawingWarmupOne.INSTANCE, timber.log.Timber::e);
        }
        // History is recorded only when the frame landing at the target position is frame 0.
        boardService.recordHistory = to == 0;
        AnimatedFrame frame = frameAdapter.getFrame(to);
        if (frame != null && gameView != null) {
            AnimatedFrame previous = frameAdapter.getFrame(to - 1);
            showFramePreview(frame, previous);
            lastFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * Renders the selected frame with the frame before it as the faint layer; nothing happens when
     * no frame is at the selected position.
     */
    public final void previewCurrentFrame() {
        int selectedPosition = frameAdapter.selectedPosition;
        AnimatedFrame frame = frameAdapter.getFrame(selectedPosition);
        AnimatedFrame previous = frameAdapter.getFrame(selectedPosition - 1);
        if (frame != null) {
            showFramePreview(frame, previous);
        }
    }

    /**
     * Ends a drag: the touch helper is detached and its pending disposable disposed, the moved
     * thumbnail is restored, and the adapter leaves drag mode. restore=true also closes the
     * reorder overlay.
     */
    public void finishFrameMove(boolean restore) {
        if (itemTouchHelper != null) {
            SwipeElevationCallback callback = swipeElevationCallback;
            io.reactivex.disposables.Disposable disposable = callback.disposable;
            if (disposable != null && !disposable.isDisposed()) {
                callback.disposable.dispose();
            }
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
            swipeElevationCallback = null;
        }
        if (restore) {
            toggleFrameReorder();
        }
        // When no index was recorded, the selected frame is treated as the one that moved.
        if (movingFrameIndex == -1) {
            movingFrameIndex = frameAdapter.selectedPosition;
        }
        final RecyclerView.ViewHolder holder = animFrames.findViewHolderForAdapterPosition(movingFrameIndex);
        // A holder exists only while the thumbnail is on screen; it then fades back from the
        // moving state. An off-screen item is rebound through notifyItemChanged instead.
        if (holder instanceof AnimatedFrameAdapter.FrameViewHolder) {
            AnimatedFrameAdapter.FrameViewHolder frameHolder = (AnimatedFrameAdapter.FrameViewHolder) holder;
            frameHolder.contentLayout.animate().alpha(1f).setDuration(200).start();
            frameHolder.moving.animate().alpha(0f).setDuration(200).start();
            frameHolder.card.setCardBackgroundColor(frameAdapter.normalBackgroundColor);
            frameHolder.updateSelectionState();
        } else {
            frameAdapter.notifyItemChanged(movingFrameIndex);
        }
        frameAdapter.transformer = null;
        frameAdapter.dragMode = false;
        frameAdapter.setAddButtonEnabled(true);
        movingFrameIndex = -1;
    }

    @SuppressLint({"CheckResult"})
    public final io.reactivex.Completable saveAndLoadFrame() {
        AnimatedFrame frame = frameAdapter.getFrame(frameAdapter.selectedPosition);
        if (frame != null) {
            return frameRepository
                    .saveFrame(board.getId(), frame)
                    .andThen(frameRepository.saveFrameIndex(board.getId(), frameAdapter.frameIndex))
                    .andThen(io.reactivex.Completable.defer(new EncodeAnimationTask(this))
                            .doFinally(new FreeDrawingResetFlagRunnable(this)));
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * Runs only when a card transition helper and a board exist; otherwise it completes at once.
     */
    @Override
    public io.reactivex.Completable getExitTransition() {
        if (placeholderHelper != null && board != null) {
            if (boardsListFragment instanceof PersonalBoardsListFragment) {
                final PersonalBoardsListFragment listFragment = ((PersonalBoardsListFragment) boardsListFragment);
                String boardId = board.getId();
                // The list item is refreshed later only for a multi-frame board that this session
                // did not change.
                final boolean animationUpdated = hasMultipleFrames() && !boardChanged;
                final BoardViewHolder holder = listFragment.findViewHolderById(boardId);
                if (holder != null) {
                    // Stops and hides the list item's animated preview so it does not play under
                    // the returning card.
                    holder.animationView.animate().cancel();
                    holder.animationView.setVisibility(View.GONE);
                    com.facebook.drawee.interfaces.DraweeController controller = holder.animationView.getController();
                    if (controller != null) {
                        Animatable animatable = ((com.facebook.drawee.controller.AbstractDraweeController) controller).getAnimatable();
                        if (animatable != null) {
                            animatable.stop();
                        }
                    }
                }
                if (animationUpdated) {
                    // The 300 ms delay lets the exit transition begin before the list item shows
                    // the board again.
                    listFragment.handler2.postDelayed(new ShowBoardAction(listFragment, boardId), 300L);
                }
            }

            // The board is finished with frame 0 as its content, the same as in stopGame.
            if (hasMultipleFrames()) {
                applyFirstFrameContent();
            }

            if (boardChanged) {
                board.setAnimationOutdated(true);
            }
            if (boardService != null) {
                boardService.onFinish(null);
            }
            Bitmap frameBitmap = null;
            // A frame bitmap is passed only for a personal animated board whose selection is past
            // frame 0; otherwise frameBitmap stays null.
            if (board.isPersonalWithAnimation() && frameAdapter != null
                    && frameAdapter.selectedPosition > 0) {
                AnimatedFrame frame = frameAdapter.getFrame(frameAdapter.selectedPosition);
                if (frame != null) {
                    frameBitmap = frame.getBitmap(board.getPalette());
                }
            }

            return placeholderHelper.prepareShow(board, frameBitmap);
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * Keeps the animation properties in step with the frame count. boardChanged is set only when
     * ANIMATION is added or removed. The first-frame flags come from frame 0's painted pixel
     * count: 0 gives FIRST_FRAME_EMPTY, and 10 or more gives the 10-pixel flag. For example, 7
     * pixels clears both flags.
     */
    public final void updateBoardProperties() {
        if (hasMultipleFrames() && !board.hasProperty(Board.Property.ANIMATION)) {
            board.addProperty(Board.Property.ANIMATION);
            boardChanged = true;
        } else if (!hasMultipleFrames() && board.hasProperty(Board.Property.ANIMATION)) {
            // With one frame or fewer, the two first-frame flags are cleared along with ANIMATION,
            // since they describe an animation.
            board.removeProperty(Board.Property.ANIMATION);
            board.removeProperty(Board.Property.FIRST_FRAME_EMPTY);
            board.removeProperty(Board.Property.FIRST_FRAME_CONTAINS_10_PAINTED_PIXELS);
            boardChanged = true;
        }
        if (board.hasProperty(Board.Property.ANIMATION)) {
            AnimatedFrame firstFrame = frameAdapter.getFrame(0);
            if (firstFrame != null) {
                int paintedPixels = firstFrame.getCountOfPaintedPixels();
                if (paintedPixels == 0) {
                    board.addProperty(Board.Property.FIRST_FRAME_EMPTY);
                } else {
                    board.removeProperty(Board.Property.FIRST_FRAME_EMPTY);
                }
                if (paintedPixels >= 10) {
                    board.addProperty(Board.Property.FIRST_FRAME_CONTAINS_10_PAINTED_PIXELS);
                } else {
                    board.removeProperty(Board.Property.FIRST_FRAME_CONTAINS_10_PAINTED_PIXELS);
                }
            }
        }
    }

    /**
     * Writes frame 0 into the board content in the board's palette and regenerates only the MASK
     * preview; nothing changes when there is no frame 0.
     */
    public final void applyFirstFrameContent() {
        AnimatedFrame frame = frameAdapter.getFrame(0);
        if (frame != null) {
            board.setContent(frame.getBoardContent(board.getPalette()));
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
        }
    }

    public void updatePlayButton() {
        // Play is enabled only with two or more frames.
        playButton.setEnabled(frameAdapter.getFrameCount() > 1);
    }

    /**
     * fast=true snaps the strip and the frame button back to full alpha; otherwise they fade over
     * 150 ms. Reselecting the current frame at the end shows the selected frame again instead of
     * the last played one.
     */
    public final void stopPlayback(boolean fast) {
        if (playDisposable != null && !playDisposable.isDisposed()) {
            playDisposable.dispose();
        }
        playButton.setImageResource(R.drawable.button_play);

        animFrames.animate().cancel();
        if (fast) {
            animFrames.setAlpha(1f);
        } else {
            animFrames.animate().alpha(1).setDuration(150).start();
        }
        frameAdapter.setAddButtonEnabled(true);
        // Removing the draw listener stops PlayTouchListener from handling game-view draws.
        gameView.setOnDrawListener(null);
        frameAdapter.enabledFlag = false;
        isPlaying = false;
        frameButton.setEnabled(true);
        frameButton.animate().cancel();
        if (fast) {
            frameButton.setAlpha(1f);
        } else {
            frameButton.animate().alpha(1).setDuration(150).start();
        }
        frameAdapter.selectFrame(frameAdapter.selectedPosition);
    }

    @Override
    public void hideSoundFragment() {
        super.hideSoundFragment();
        gradientController.onShow();
    }

    @SuppressLint("CheckResult")
    public void openEditFrameDialog(int index) {
        AnimatedFrame currentFrame = frameAdapter.getFrame(index);
        int duration = currentFrame != null ? currentFrame.getDuration() : 0;
        boolean single = frameAdapter.getFrameCount() == 1;
        EditFrameFragment sdf = new EditFrameFragment();
        Bundle args = new Bundle();
        args.putInt("DURATION", duration);
        args.putBoolean("SINGLE_FRAME", single);
        sdf.setArguments(args);
        sdf.listener = this;
        sdf.show(getChildFragmentManager(), "edit_frame");
    }

    /**
     * Writes frame into the board content and rebuilds the preview mask bitmap, layering alpha
     * (the previous frame) faintly beneath it. The cast requires boardService to be a BoardEditor.
     */
    public final void showFramePreview(AnimatedFrame frame, AnimatedFrame alpha) {
        board.setContent(frame.getBoardContent(board.getPalette()));
        int[] previousPixels = null;
        // The previous frame is layered only when not playing, so playback shows clean frames.
        if (!isPlaying && alpha != null) {
            previousPixels = alpha.getBitmapPixels(board.getPalette());
        }
        ((BoardEditor) boardService).animatedFrame = alpha;

        Board board = this.board;
        int[] currentPixels = frame.getBitmapPixels(this.board.getPalette());
        Bitmap bitmap = board.getPreviewUserMask();
        Board.BoardContent content = board.getContent();
        // The existing mask bitmap is reused when it is live and mutable, because setPixels needs
        // a mutable bitmap; otherwise a new ARGB_8888 bitmap of the content size is created.
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            bitmap = Bitmap.createBitmap(content.getWidth(),
                    content.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The blend writes into a copy rather than into the array getBitmapPixels returned.
        currentPixels = Arrays.copyOf(currentPixels, currentPixels.length);
        if (previousPixels != null) {
            // Show the previous frame faintly where the current frame is empty
            for (int i = 0; i < currentPixels.length; i++) {
                // Only exact opaque white counts as empty. The previous pixel keeps its RGB with
                // alpha 25 of 255, about 10%; for example, 0xFF0000FF becomes 0x190000FF.
                if (currentPixels[i] == Color.WHITE && previousPixels[i] != Color.WHITE) {
                    currentPixels[i] = androidx.core.graphics.ColorUtils.setAlphaComponent(previousPixels[i], 25);
                }
            }
        }
        // The stride equals the width because the pixels are packed row by row, so the array must
        // hold at least width × height entries.
        bitmap.setPixels(currentPixels, 0, content.getWidth(), 0, 0, content.getWidth(), content.getHeight());
        board.setPreviewUserMask(bitmap);

        // The render is reset so the game view redraws from the new content and mask.
        gameView.resetRender();
    }

    public Single<BoardSession> getBoardSessionPlaceholder() {
        return getBoardObservable();
    }

    /**
     * Stores the recoloured board content back into the adapter's current frame and marks the
     * board changed.
     */
    @Override
    public void onPaletteRefreshed() {
        frameAdapter.setCurrentFrameContent(board.getContent());
        boardChanged = true;
    }

    @Override
    public void saveBoard() {
        // Recolors the session board's mask using the palette column count, then redraws the game
        // view if it exists.
        AppUtils.recolorMask(boardService.board, paletteController.columnCount);
        if (gameView != null) {
            gameView.resetRender();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) animFrames.getLayoutManager();
        // The insertion-ordered set queues the on-screen positions first, then every other frame
        // once. For example, with positions 3 to 6 on screen and 10 frames, the order is 3, 4, 5,
        // 0, 1, 2, 6, 7, 8, 9.
        Set<Integer> positions = new LinkedHashSet<>();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i < layoutManager.findLastVisibleItemPosition(); i++) {
            positions.add(i);
        }
        for (int i = 0; i < frameAdapter.getFrameCount(); i++) {
            positions.add(i);
        }
        for (Integer position : positions) {
            frameAdapter.notifyItemChanged(position);
        }
        boardChanged = true;
    }
}
