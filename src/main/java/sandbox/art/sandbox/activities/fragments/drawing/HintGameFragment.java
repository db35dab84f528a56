/*
 * Runs a hint board as a paged game screen with auto-draw, next and back buttons, starting or
 * stopping the game as the page becomes visible. Brightness changes from the gradient drive an
 * animated-image overlay. At zero brightness an undo history starts the hint sequence; with no
 * history, the animated image is shown when the board allows it. Once the board is complete,
 * startHintAnimation pans out, locks the view and permits purchase. Navigation clicks either queue
 * an action behind the purchase screen or post an event code to the view model: 1 for next, 2 for
 * back, 3 from the auto-draw touch handler.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;

import app.game.render.PaintToolBase;
import app.listeners.PaintMoveQueue;
import app.drawing.callbacks.HintImageLoader;
import app.drawing.callbacks.HintOverlayPoster;
import app.drawing.callbacks.HintSourceSubscriber;
import app.drawing.callbacks.HintTouchListener;
import app.drawing.callbacks.HintUiRunner;
import app.drawing.callbacks.HintViewedRunnable;
import app.drawing.callbacks.HintVisibilityObserver;
import app.drawing.callbacks.ShowHintTask;
import app.game.action.HintBackAction;
import app.game.action.HintGameAction;
import app.game.action.HintNextAction;
import app.ui.drawing.buttons.AutoDrawController;
import app.ui.drawing.buttons.CommonButtonController;
import app.ui.drawing.buttons.PlainButtonFader;
import app.palette.panel.PaletteAutoSelector;
import app.image.AppUtils;

import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandbox.services.UserEventIntentService;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandboyksksb.R;

/**
 * Game fragment for hint boards, with auto-draw and next buttons.
 */
public class HintGameFragment extends ServerBoardGameFragment
        implements AutoDrawController.HintListener, PaintMoveQueue.GameFragmentHost {

    public static final int DEFAULT_STATE = 0;

    @BindView(R.id.auto_draw)
    public ImageButton autoDrawButton;
    @BindView(R.id.next_button)
    public ImageButton nextButton;
    @BindView(R.id.split_buttons_animation)
    public LottieAnimationView splitButtonsAnimation;

    /**
     * Created only when the auto_switch_color setting is on, so callers null-check it.
     */
    public PaletteAutoSelector autoColorSwitcher;
    public ColorMatrixColorFilter grayscaleFilter;
    /**
     * Alpha the animated image is given when shown; showAnimatedImage also uses it to detect an
     * already-shown state.
     */
    public float targetAlpha;
    /**
     * Set by startHintAnimation; from then on setBrightness stops toggling the animated image.
     */
    public boolean hintStarted;
    public boolean skipFlag;
    public boolean animationShown = false;
    /**
     * Last brightness seen while hints had not started; -1 means none has been recorded.
     */
    public float lastBrightness = -1.0F;
    /**
     * Guards the hint sequence so that it is started at most once.
     */
    public boolean hintSequenceStarted = false;
    public AutoDrawController hintButtonsController;
    public PlainButtonFader nextButtonController;
    public PaintMoveQueue hintTask;

    @Override
    public void releaseSound() {

    }

    @Override
    public void setBrightness(float brightness) {
        gradientController.setAnchorOffset(brightness);
        if (!isPaletteShown()) {
            if (Float.compare(brightness, 0.0f) == 0) viewModel.setFlag(false);
            else viewModel.setFlag(true);
        }
        if (board.isAnimated()  && !hintStarted) {
            lastBrightness = brightness;
            if (!hintSequenceStarted) {
                if (Float.compare(brightness, 0.0f) == 0) {
                    int storeLength;
                    // The undo stack length is read while holding boardService.lock.
                    synchronized (boardService.lock) {
                        storeLength = boardService.undoStack.length;
                    }
                    if (storeLength != 0) {
                        // Set before onFinish is called, so later zero-brightness calls skip this
                        // branch.
                        hintSequenceStarted = true;
                        boardService.onFinish(new HintUiRunner(this));
                    } else if (boardService.board.isAllowedAnimation()) showAnimatedImage();
                } else hideAnimatedImage();
            }
        }
    }

    public final void hideAnimatedImage() {
        // Returns early when nothing is shown, so repeated hide calls leave the view alphas alone.
        if (!animationShown) return;
        animationShown = false;
        gameView.setAlpha(1);
        animatedImage.setAlpha(0);
        animatedImage.setVisibility(View.GONE);
    }

    public final void showAnimatedImage() {
        // Since && binds tighter than ||, this returns when there is no image or controller, or
        // when the image is already shown at targetAlpha.
        if (animatedImage == null || animationShown && Float.compare(targetAlpha,
                animatedImage.getAlpha()) == 0 || animatedImage.getController() == null) return;
        animationShown = true;
        animatedImage.setAlpha(targetAlpha);
        animatedImage.setVisibility(View.VISIBLE);
        gameView.setAlpha(0);
    }

    @Override
    public void pauseGame() {
        // Stops only while this page is the visible one and a load is running or pending.
        if (isFirstLoad && (isLoadingOrPending() || isLoading())) stopGame();
    }

    @Override
    public void resumeGame() {
        if (isFirstLoad && (!isLoadingOrPending() || isLoading())) {
            startGame();
            // A new Handler posts to the current thread's looper, so the pending disposable is
            // cleared after startGame has returned.
            new Handler().post(this::clearPendingDisposable);
        }
    }

    @Override
    public void loadPresetImage(ColoringPreset coloringPreset) {
    }

    @Override
    public void execute() {
        super.execute();
        updateHintButtons(true);
    }

    @Override
    public Completable setupSoundFragment() {
        mainHandler.postDelayed(new HintViewedRunnable(this),
                 500L);
        // The palette is locked for animated boards, and for paid boards that are not started when
        // the account is known and has no active subscription.
        if (board.isAnimated() || (board != null && board.isPaid() && viewModel.accountData.getValue() != null &&
                !viewModel.accountData.getValue().isSubscriptionActive() && !board.getStat().isStarted()))
            paletteController.lockPanel();

        // The hint-content event is sent only when the hints data carries a source.
        if (viewModel.hintsData.getValue() != null && viewModel.hintsData.getValue().getSrc() != null)
            UserEventIntentService.startAddContent(getContext(),
                    Collections.singletonList((String) getArguments().get("BOARD_ID")), ChanelType.HINT,
                    viewModel.hintsData.getValue().getSrc());

        loadPlaceholderImage();
        super.setupSoundFragment();
        return io.reactivex.Completable.complete();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // A complete board goes straight to the hint animation. Otherwise HintImageLoader is
        // posted to the root container, so it runs after the pending layout pass.
        if (boardService.isBoardComplete()) startHintAnimation();
        else if (rootContainer != null) rootContainer.post(new HintImageLoader(this, false));

        // Mode 0 is MODE_PRIVATE; the auto-switch setting is treated as on when it has never been
        // saved.
        if (getContext().getApplicationContext().getSharedPreferences("Settings", 0)
                .getBoolean("auto_switch_color", true)) {
            autoColorSwitcher = new PaletteAutoSelector(paletteController, board);
            autoColorSwitcher.selectNextColor();
        }
    }

    @Override
    public void onPaletteRefreshed() {
        super.onPaletteRefreshed();
        if (autoColorSwitcher != null) autoColorSwitcher.selectNextColor();
        // Completion can be detected here as well as in setupViews, so startHintAnimation may run
        // again on a palette refresh.
        if (boardService.isBoardComplete()) startHintAnimation();
    }

    @Override
    public void onGameReset() {
        super.onGameReset();
        updateHintButtons(true);
    }

    @Override
    public void onViewsBound() {
        super.onViewsBound();
        // Pixel mode hides the auto-draw button, and a paused state hides it even when pixel mode
        // is off.
        if (isPixelMode) updateHintButtons(false);
        else updateHintButtons(true);
        if (isPaused) updateHintButtons(false);
    }

    @Override
    public void onPanelSlide(float slideOffset) {
        super.onPanelSlide(slideOffset);
        // Keeps the buttons 88 dp above the panel's top edge. For example, with root height 2000
        // px, panel height 300 px, a 500 px slide offset and 88 dp = 264 px, y = 2000 - 300 - 500
        // - 264 = 936.
        float y = getRootHeight() - slidingUpPanelLayout.getPanelHeight() -
                getPanelOffsetPixels(slideOffset) - AppUtils.dpToPx(88.0F);
        autoDrawButton.setY(y);
        recordButton.setY(y);
    }

    @Override
    public int getLoadDelay() {
        return 700;
    }

    @Override
    public int getPlaceholderDelay() {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchHandler() {
        // When purchase can be shown, a HintGameAction is parked in mPendingDisposable2 before the
        // purchase screen opens. Otherwise the touch listener is detached and event 3 is posted.
        if (canShowPurchaseScreen()) {
            mPendingDisposable2 = new HintGameAction(this);
            startPurchaseActivity();
        } else {
            autoDrawButton.setOnTouchListener(null);
            viewModel.eventData.setValue(3);
        }
    }

    public void startHintAnimation() {
        // Set first so that brightness changes stop affecting the overlay while the view pans.
        hintStarted = true;
        final PaintToolBase gameController = gameView.getGameController();
        ShowHintTask showHintTask = new ShowHintTask(this);
        float w = gameController.state.scaleState.minScale;
        // Pans to the origin at the minimum scale and passes ShowHintTask as the animation
        // callback.
        gameController.animatePanTo(0, 0, w, showHintTask);

        // Animated boards also get HintOverlayPoster posted 350 ms later.
        if (boardService.board.isAnimated()) rootContainer.postDelayed(new HintOverlayPoster(this), 350L);
        gameView.setLocked(true);
        // Once this is true, finishHint no longer unlocks the game view.
        mCanPurchase = true;
    }

    // The auto-draw button stays visible unless fast-forward hints are explicitly disabled.
    public final void updateHintButtons(boolean update) {
        boolean panelOpen = true;
        if (update) {
            DeviceStateModel deviceState = colorPresetService.deviceState;
            if (deviceState != null && deviceState.getHints() != null
                    && deviceState.getHints().getFastForward() != null
                    && !deviceState.getHints().getFastForward().isEnabled()) {
                panelOpen = false;
            }
        } else {
            panelOpen = false;
        }
        // While the controller's split animation runs, its state is left untouched, and the change
        // is dropped until the next call.
        if (!hintButtonsController.animationStarted) {
            hintButtonsController.panelOpen = panelOpen;
            hintButtonsController.doneButton.setVisibility(panelOpen ? View.VISIBLE : View.GONE);
        }
    }

    public final void finishHint(boolean flag) {
        // Resets the auto-draw button's pressed state, and unlocks the view only if purchase has
        // not been enabled by completion.
        hintButtonsController.setPressedState(false, flag);
        if (gameView != null && !mCanPurchase) gameView.setLocked(false);
        // Stops the hint queue and clears every callback pending on its handler, so no queued
        // moves run after the hint ends.
        hintTask.processing = false;
        hintTask.mainHandler.removeCallbacksAndMessages(null);
        if (!isPaletteShown()) viewModel.setFlag(false);
        // Palette selection is switched back on once the hint is over.
        if (paletteController.adapter != null) paletteController.adapter.selectionEnabled = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initInjector() {
        super.initInjector();
        // The controllers are built from the bound views, so the views must be bound before this
        // call; gradientController then drives both button groups.
        hintButtonsController = new AutoDrawController(
                autoDrawButton, splitButtonsAnimation, recordButton, this);
        nextButtonController = new PlainButtonFader(nextButton);
        gradientController = new CommonButtonController(closePickerButton, backButton,
                soundButton, nextButtonController, hintButtonsController, this);

        // Runs on every load, so the observer of the previous load goes first.
        viewModel.settingsData.removeObservers(this);
        viewModel.settingsData.observe(this, new HintVisibilityObserver(this));
        // Installed on each call; setupTouchHandler clears it again when it posts event 3.
        autoDrawButton.setOnTouchListener(new HintTouchListener(this));
    }

    @Override
    @OnClick
    public void onClickBack() {
        if (canShowPurchaseScreen()) {
            // Same pattern as setupTouchHandler, using a back action and event 2.
            mPendingDisposable2 = new HintBackAction(this);
            startPurchaseActivity();
        } else {
            viewModel.eventData.setValue(2);
        }
    }

    @OnClick
    public void onClickNext() {
        if (canShowPurchaseScreen()) {
            // Same pattern, using a next action and event 1.
            mPendingDisposable2 = new HintNextAction(this);
            startPurchaseActivity();
        } else {
            viewModel.eventData.setValue(1);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter && getParentFragment() != null) {
            // When nested in a parent fragment, the exit holds the view fully opaque (alpha 1 to
            // 1) for 400 ms instead of using the inherited exit animation.
            Animation animation = new AlphaAnimation(1, 1);
            animation.setDuration(400);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        int defaultLayout = R.layout.game_layout_default;
        View rootView = inflater.inflate(R.layout.fragment_hint, container, false);
        RelativeLayout mainContainer = rootView.findViewById(R.id.root_container);
        // The game layout is inserted at index 0 so it draws beneath the hint layout's own
        // children. Binding comes after the insertion so that views from both layouts are found.
        mainContainer.addView(getLayoutInflater().inflate(defaultLayout, null), 0);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (hintButtonsController != null) {
            // Clears the controller's pending callbacks, animations and listener before the views
            // go away, so none of them runs against a destroyed view.
            hintButtonsController.handler.removeCallbacksAndMessages(null);
            hintButtonsController.doneButton.animate().cancel();
            hintButtonsController.animationView.removeAllAnimatorListeners();
            hintButtonsController.animationView.cancelAnimation();
            hintButtonsController.listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPaletteController();
        // Starts only if this page is already visible and no load is running or pending.
        if (isFirstLoad && !isLoadingOrPending()) startGame();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isFirstLoad tracks page visibility and gates pauseGame, resumeGame and onViewCreated.
        isFirstLoad = visible;
        // Hidden while loading stops the game; becoming visible with a view and no load in
        // progress starts it.
        if (!visible && (isLoadingOrPending() || isLoading())) stopGame();
        else if (visible && getView() != null && !isLoadingOrPending()) startGame();
    }

    @Override
    @SuppressLint("CheckResult")
    public Single<Board> fetchBoard() {
        // Each subscription runs a new HintSourceSubscriber bound to this fragment.
        return Single.create(new HintSourceSubscriber(this));
    }
}
