/*
 * Runs the shared coloring-game screen: it binds the board, palette, colour picker and sound
 * views, loads a board through an Rx chain and ties game start and stop to the fragment lifecycle.
 * onViewCreated sets up services, the activity-scoped view model and pixel mode. onResume calls
 * resumeGame, and then startGame either re-enables the game controller or calls loadBoard.
 * loadBoard fetches the board if none is set, then runs setupSoundFragment and builds the session
 * through getBoardObservable. The state of loadDisposable decides which of those two paths
 * startGame takes. Subclasses supply fetchBoard, getBoardObservable, initInjector and the on*
 * hooks, and sound presets flow through presetService and the shared view model.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.transition.Fade;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scurab.android.colorpicker.GradientView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.board.preview.CollectionAdapter;
import l.a.a.c.decoration.CenteredSpacingItemDecoration;
import app.board.BoardSession;
import app.core.AppController;
import app.core.ClientHolder;
import app.game.render.AudioController;
import app.game.render.GameSceneHost;
import app.game.render.PaintToolBase;
import app.game.render.ValueListener;
import app.scene.fill.HighlightRenderer;
import app.scene.fill.FloatPair;
import app.scene.fill.SceneScale;
import app.boards.AccountStore;
import app.boards.ColoringPresetRepository;
import app.boards.DeviceStateManager;
import app.boards.IoSchedulerTransformer;
import app.boards.PresetSaveAction;
import app.boards.RecordsStore;
import app.listeners.BaseActivity;
import app.ui.callbacks.Action;
import app.ui.callbacks.BaseFragment;
import app.ui.callbacks.PlaceholderImage;
import app.ui.callbacks.PopupShowRunnable;
import app.drawing.callbacks.BoardAssigner;
import app.drawing.callbacks.BoardChangedListener;
import app.drawing.callbacks.BoardLoadErrorHandler;
import app.drawing.callbacks.BoardLoader;
import app.drawing.callbacks.ColoringListObserver;
import app.drawing.callbacks.ColoringPresetObserver;
import app.drawing.callbacks.CommonBoardLoadFunction;
import app.drawing.callbacks.CommonEmptyRunnable;
import app.drawing.callbacks.CommonGameTouchListener;
import app.drawing.callbacks.CommonGradientChangeListener;
import app.drawing.callbacks.CommonSoundLoadingConsumer;
import app.drawing.callbacks.CommonStaticRunnable;
import app.drawing.callbacks.PaletteColorListener;
import app.drawing.callbacks.CommonGameCallback;
import app.drawing.callbacks.PanelSlideListener;
import app.drawing.callbacks.PanelToggleClickListener;
import app.drawing.callbacks.PresetApplier;
import app.drawing.callbacks.SoundErrorHandler;
import app.drawing.callbacks.SoundStateObserver;
import app.drawing.callbacks.ZoomSurfaceListener;
import app.ui.drawing.buttons.BaseButtonController;
import app.palette.panel.PaletteController;
import app.palette.panel.FadeInListener;
import app.palette.panel.ControllerHolder;

import app.palette.panel.PanelHeightUpdater;
import app.palette.panel.PaletteSnapHelper;
import app.palette.panel.SoundButtonAnimator;
import app.transition.TransitionCard;
import app.viewmodel.SandboxViewModel;
import app.ui.callbacks2.EmptyCallback;
import app.ui.callbacks2.RecordFragmentCallback;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.SoundFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.adapters.PaletteViewAdapter;
import sandbox.art.sandbox.adapters.managers.ExtraSpaceGridLayoutManager;
import sandbox.art.sandbox.events.GameEvent;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandboyksksb.R;

/**
 * The hosting context must implement both GameFragmentListener and RecordFragmentCallback, or
 * onAttach throws.
 */
public abstract class CommonGameFragment extends BaseFragment implements EmptyCallback, Action
{
	/*services*/
	public volatile ColoringPresetRepository presetService;
	/**
	 * Read in onActivityResult to refresh the account in the view model after a successful result.
	 */
	public volatile AccountStore accountRepository;
	public volatile BoardsRepository boardsRepository;
	/**
	 * Cleared together with its listeners in onDestroyView, so stopGame and getExitTransition
	 * check it for null.
	 */
	public volatile BoardSession boardService;
	public volatile RecordsStore coloringService;
	/**
	 * Set in initServices, together with accountRepository and presetService; boardsRepository and
	 * coloringService are not assigned in this class.
	 */
	public volatile DeviceStateManager colorPresetService;
	public BaseButtonController gradientController;
	public PaletteController paletteController;
	public TransitionCard placeholderHelper;
	public PlaceholderImage animatedPlaceholder;

	/*view model*/
	public SandboxViewModel viewModel;

	/*rx*/
	public Disposable pendingDisposable, loadDisposable, saveDisposable;

	/*viewsInteraction*/
	@BindView(R.id.root_layout) public RelativeLayout rootLayout;
	public @BindView(R.id.board_layout) RelativeLayout rootContainer;
	public @BindView(R.id.game_view) GameView gameView;
	public @BindView(R.id.back_button) ImageButton backButton;
	public @BindView(R.id.sound_button) ImageButton soundButton;
	public @BindView(R.id.animated_image) SimpleDraweeView animatedImage;
	public @BindView(R.id.placeholder_image) ImageView placeholderImageView;
	@BindView(R.id.pallete_color_picker_bottom) public GradientView colorPickerBottom;
	@BindView(R.id.pallete_color_picker_top) public GradientView colorPickerTop;
	@BindView(R.id.closePickerButton) public ImageButton closePickerButton;
	public @BindView(R.id.sound_fragment_layout) FrameLayout soundFragmentLayout;
	@BindView(R.id.palette_layout) public RelativeLayout colorPicker;
	@BindView(R.id.record_button) public ImageButton recordButton;

	/*palette*/
	@BindView(R.id.palette_container) public RelativeLayout paletteContainer;
	@BindView(R.id.palette_view) public RecyclerView paletteView;
	@BindView(R.id.sliding_layout) public SlidingUpPanelLayout slidingUpPanelLayout;
	@BindView(R.id.panel_drag_area) public View dragArea;
	@BindView(R.id.palette_slider) public View paletteSlider;
	@BindView(R.id.palette_hint_layout) public LinearLayout paletteSliderLayout;
	public SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

	/*listeners*/
	public GameFragmentListener listener;

	/*sound*/
	public AudioController soundManager;
	public SoundButtonAnimator soundButtonAnimator;
	public SoundFragment soundFragment;
	public boolean isSoundBlocked;

	/*state*/
	public boolean isFirstLoad;
	/**
	 * Read from the PUT_PIXEL_MODE argument in onViewCreated and reset to false by resetGameState.
	 */
	public volatile boolean isPixelMode = false;
	/**
	 * A preset stored here is applied by the next startGame and then cleared, so it is applied
	 * once.
	 */
	public ColoringPreset pendingPreset;
	/**
	 * Checked in onActivityResult: a failed result while paused tells the listener that the game
	 * stopped.
	 */
	public volatile boolean isPaused = false;
	public boolean isSoundVisible;
	public boolean isInBackground = false;
	/**
	 * Makes sure the three view-model observers are registered only once per fragment instance,
	 * even when setupSoundFragment runs on every load.
	 */
	private boolean soundObserversAdded = false;

	/*other*/
	public BoardsListFragment boardsListFragment;
	public RecordFragmentCallback recordOpener;
	public Unbinder unbinder;
	public volatile Board board;
	/**
	 * Bound to the main looper; stopGame clears every callback queued on it, including a delayed
	 * placeholder load.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Kept so that onDestroyView can cancel a placeholder load that is still queued.
	 */
	public Runnable placeholderRunnable;
	public static final int NO_VALUE = 0;

	/*applies selected ColoringPreset to the sound player*/
	public final void applyPreset(ColoringPreset preset)
	{
		// A null preset is ignored.
		if (preset == null) return;

		if (viewModel != null)
		{
			// viewModel is null until onViewCreated, so the icon update is skipped before then.
			viewModel.soundIconData.setValue(SoundIconState.ENABLED);
		}

		// Sounds are loaded before background playback starts; soundManager must already have been
		// set by setupSoundFragment.
		soundManager.loadSounds(preset);
		soundManager.playBackground();
		presetService.setSoundEnabled(true);
	}

	public void releaseSound()
	{
		// Release only happens once the controller reports it has started.
		if (soundManager != null && soundManager.started)
		{
			soundManager.release();
		}
	}

	public void pauseGame()
	{
		// An overridable hook that onPause calls; the base version only stops the game.
		stopGame();
	}

	public void resumeGame()
	{
		startGame();
	}

	public void showSoundFragment()
	{
		// Requires soundFragment, which setupSoundFragment creates.
		isSoundVisible = true;
		soundFragmentLayout.setVisibility(View.VISIBLE);
		SoundFragment fragment = soundFragment;
		fragment.cancelPendingAnimations();
		//fade in the overlay, then show the popup
		fragment.grayOverlay.setAlpha(0f);
		fragment.grayOverlay.setVisibility(View.VISIBLE);
		fragment.grayOverlay.animate().alpha(1f).setDuration(300).start();
		// The popup is shown 10 ms after the overlay fade starts, posted on the popup's own view.
		fragment.popupLayout.postDelayed(new PopupShowRunnable(fragment), 10);
	}

	public void stopGame()
	{
		ClientHolder.getInstance().unregister(this);
		ClientHolder.getInstance().post(new GameEvent(GameEvent.Action.STOP));
		// This removes all pending main-thread work, including the 700 ms delayed placeholder
		// runnable.
		mainHandler.removeCallbacksAndMessages(null);

		// A load that is still running is disposed and nulled, so both isLoading and
		// isLoadingOrPending become false and the next startGame calls loadBoard again. A load
		// that has finished keeps its disposed reference, so the next start only calls
		// enableGameController.
		if (loadDisposable != null)
		{
			if (!loadDisposable.isDisposed())
			{
				loadDisposable.dispose();
				loadDisposable = null;
				if (paletteController != null)
				{
					paletteController.mainHandler.removeCallbacksAndMessages(null);
				}
			}

			// The placeholder animation is cleared whenever a load was ever started, whether or
			// not it finished.
			if (animatedPlaceholder != null)
			{
				animatedPlaceholder.imageView.clearAnimation();
			}
		}

		if (boardService != null)
		{
			boardService.onFinish(null);
		}

		if (gameView != null)
		{
			// The controller, rendering, the panel listener and the scene host are all detached;
			// enableGameController restores the renderer, the listener and the host.
			gameView.controller.stop();
			gameView.stopRendering();
			gameView.setBoardReady(false);
			gameView.setSlidingPanelListener(null);
			gameView.getGameController().host = null;
		}

		if (soundButtonAnimator != null)
		{
			ValueAnimator animator = soundButtonAnimator.pulseAnimator;
			// The pulse is paused only while it is running; startGame resumes it only when it is
			// paused.
			if (animator != null && animator.isStarted())
			{
				soundButtonAnimator.pulseAnimator.pause();
			}
		}
	}

	public void startGame()
	{
		//listen events
		if (!ClientHolder.getInstance().isRegistered(this))
		{
			ClientHolder.getInstance().register(this);
		}
		ClientHolder.getInstance().post(new GameEvent(GameEvent.Action.START));

		if (soundButtonAnimator != null)
		{
			ValueAnimator animator = soundButtonAnimator.pulseAnimator;
			if (animator != null && animator.isPaused())
			{
				soundButtonAnimator.pulseAnimator.resume();
			}
		}

		// There are three outcomes: a finished load re-enables the controller, an idle fragment
		// starts a load, and an active load or pending task is left alone.
		if (isLoading())
		{
			enableGameController();
		}
		else if (!isLoadingOrPending())
		{
			loadBoard();
		}

		// A preset that was deferred while stopped is applied after the game restarts.
		if (pendingPreset != null)
		{
			applyPreset(pendingPreset);
			pendingPreset = null;
		}
	}

	/**
	 * Steps run in order: obtain the board, set up sound and palette, wait getLoadDelay() ms,
	 * build the session and the game view, then run BoardLoader. Results are observed on the main
	 * thread.
	 */
	@SuppressLint({"CheckResult", "AutoDispose"})
	public void loadBoard()
	{
		//@formatter:off
		Completable boardCompletable = getBoardLoadCompletable()
				.andThen(Completable.fromCallable(this::setupSoundFragment))
				.delay(getLoadDelay(), TimeUnit.MILLISECONDS);

		// Only subscribed after boardCompletable completes, because andThen chains them.
		Completable makeGameView = getBoardObservable()
				.flatMapCompletable(new CommonBoardLoadFunction(this));

		// The stored disposable is what isLoading and isLoadingOrPending inspect; errors go to
		// BoardLoadErrorHandler.
		loadDisposable = boardCompletable.andThen(makeGameView)
				.andThen(Completable.fromCallable(new BoardLoader(this)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(CommonEmptyRunnable.INSTANCE, new BoardLoadErrorHandler(this));
		//@formatter:on
	}

	public final void loadPlaceholder()
	{
		// Each of the two bitmaps is filled on its own, in priority order: arguments (only with
		// SIMPLE_PLACEHOLDER), then placeholderHelper, then the board previews. For example, if
		// the arguments carry only the gray bitmap, the user bitmap comes from the helper.
		Bitmap grayPlaceholder = null;
		Bitmap userPlaceholder = null;
		if (getArguments() != null && this.getArguments().getBoolean("SIMPLE_PLACEHOLDER", false))
		{
			grayPlaceholder = getArguments().getParcelable("PLACEHOLDER_GRAY");
			userPlaceholder = getArguments().getParcelable("PLACEHOLDER_USER");
		}

		if (placeholderHelper != null)
		{
			if (grayPlaceholder == null)
			{
				grayPlaceholder = placeholderHelper.getCardBitmap();
			}
			if (userPlaceholder == null)
			{
				userPlaceholder = placeholderHelper.getPreview();
			}
		}

		if (board != null)
		{
			if (grayPlaceholder == null)
			{
				grayPlaceholder = board.getPreviewGray();
			}
			if (userPlaceholder == null)
			{
				userPlaceholder = board.getPreviewUserMask();
			}
		}

		Pair<Bitmap, Bitmap> placeholderBitmaps = new Pair<>(grayPlaceholder, userPlaceholder);
		// Either bitmap may still be null here if no source supplied it.
		animatedPlaceholder = new PlaceholderImage(placeholderImageView, placeholderBitmaps.first, placeholderBitmaps.second);
		animatedPlaceholder.startPlaceholderAnimation();

		if (placeholderHelper != null)
		{
			// The card helper's own animation stops once the fragment's placeholder animation has
			// taken over.
			placeholderHelper.stopAnimation();
		}
	}

	public void loadPresetImage(ColoringPreset preset)
	{
		//release sound and stop tasks
		soundManager.stopSounds();

		// An earlier selection that is still in flight is cancelled, so only the latest preset
		// reaches PresetApplier.
		if (saveDisposable != null && !saveDisposable.isDisposed())
		{
			saveDisposable.dispose();
		}

		// A null preset turns sound off in both the store and the icon state.
		if (preset == null)
		{
			//disable sound icon
			presetService.setSoundEnabled(false);
			viewModel.soundIconData.setValue(SoundIconState.DISABLED);
		}
		else
		{
			Completable presetSaving = presetService.selectPreset(preset)
					.doOnSubscribe(new CommonSoundLoadingConsumer(this));

			// The selection subscription is disposed automatically on ON_DESTROY; success goes to
			// PresetApplier and failure to SoundErrorHandler.
			saveDisposable = presetSaving.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
					.subscribe(new PresetApplier(this, preset), new SoundErrorHandler(this));

			// A separate, independent action runs PresetSaveAction through IoSchedulerTransformer;
			// its errors are only logged with Timber.
			Completable saveTime = Completable.fromAction(new PresetSaveAction(presetService, preset))
					.compose(IoSchedulerTransformer.INSTANCE);

			saveTime.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
					.subscribe(CommonStaticRunnable.INSTANCE, timber.log.Timber::e);
		}
	}

	public abstract void initInjector();

	/** Called when the sound fragment is closed */
	@Override
	public void execute()
	{
		// The null check covers a close that arrives after the views have been unbound.
		isSoundVisible = false;
		if (soundFragmentLayout != null)
		{
			soundFragmentLayout.setVisibility(View.GONE);
		}
	}

	public void resizeGameView()
	{
		//get coordinates for viewport
		int width = getRootWidth();
		// The viewport is the root minus the collapsed panel height; for example, a 1920 px root
		// with a 300 px panel gives 1620 px.
		int height = getRootHeight() - slidingUpPanelLayout.getPanelHeight();

		View view = gameView;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Without layout params there is nothing to resize, so the view is left unchanged.
		if (layoutParams != null)
		{
			layoutParams.width = width;
			layoutParams.height = height;
			view.setLayoutParams(layoutParams);
		}
	}

	abstract public void onPaletteRefreshed();

	public void onGameVisibilityChanged(boolean visible)
	{
	}

	public Completable getExitTransition()
	{
		// If the card helper is animating but not ready, its animation is started and readiness is
		// checked again; only a ready helper provides the card transition.
		boolean cardAnimating = placeholderHelper != null && placeholderHelper.isAnimating();

		if (cardAnimating)
		{
			if (!placeholderHelper.isReady())
			{
				placeholderHelper.startAnimation();
			}
			cardAnimating = placeholderHelper.isReady();
		}

		if (boardService != null)
		{
			// The session is finished before the exit transition is chosen, whichever branch
			// follows.
			boardService.onFinish(null);
		}

		if (cardAnimating)
		{
			// The card transition is returned for the caller to subscribe to.
			return placeholderHelper.prepareShow(board, null);
		}
		else
		{
			// Fallback: a 300 ms fade-out return transition and a Completable that is already
			// complete.
			Fade transition = new Fade(Fade.OUT);
			transition.setDuration(300);
			setReturnTransition(transition);
			return Completable.complete();
		}
	}

	abstract public Single<Board> fetchBoard();

	abstract public Single<BoardSession> getBoardObservable();

	abstract public void onAnimationDone();

	abstract public void onGameReset();

	public void notifyBoardLoaded()
	{
		FragmentActivity activity = getActivity();
		// System UI is hidden only when the host is a BaseActivity.
		if (activity instanceof BaseActivity)
		{
			((BaseActivity) activity).hideSystemUi();
		}
	}

	abstract public void onViewsBound();

	public void resetGameState()
	{
		isPixelMode = false;
		isPaused = false;
		// Put-pixel mode and the draw listener are cleared before the subclass hook runs, so
		// onGameReset sees a clean controller.
		gameView.getGameController().putPixelEnabled = false;
		gameView.setOnDrawListener(null);
		onGameReset();
	}

	public int getLoadDelay()
	{
		// The delay in ms inserted by loadBoard after sound setup; 0 means no wait, and subclasses
		// may override it.
		return 0;
	}

	public int getPlaceholderDelay()
	{
		boolean simplePlaceholder = getArguments() != null && getArguments().getBoolean("SIMPLE_PLACEHOLDER", false);
		// 0 makes loadPlaceholderImage load at once; otherwise the load is posted 700 ms later.
		return simplePlaceholder ? 0 : 700;
	}

	public int getRootHeight()
	{
		// Unlike getRootWidth there is no fallback, so this returns 0 before layout.
		return rootLayout.getHeight();
	}

	public int getRootWidth()
	{
		int rootWidth = rootLayout.getWidth();
		// Width is 0 before the first layout pass, so the screen width is used instead.
		if (rootWidth > 0)
		{
			return rootWidth;
		}
		else
		{
			return Resources.getSystem().getDisplayMetrics().widthPixels;
		}
	}

	/** Resets the palette layout and configures the palette list on first use */
	public void setupPaletteLayout()
	{
		// The reset argument is the negation of the board's animated flag.
		paletteController.resetLayout(!board.isAnimated());

		PaletteController controller = paletteController;
		// A missing layout manager marks first use; the setup below then runs once per
		// RecyclerView, so the decoration and snap helper are never added twice.
		if (controller.recyclerView.getLayoutManager() == null)
		{
			ExtraSpaceGridLayoutManager layoutManager = new ExtraSpaceGridLayoutManager(controller.context, 1, RecyclerView.HORIZONTAL, false);
			// 400 dp of extra layout space keeps off-screen palette items laid out ahead of
			// scrolling.
			layoutManager.extraLayoutSpace = (int) AppUtils.dpToPx(400f);
			controller.recyclerView.setLayoutManager(layoutManager);
			int itemWidth = controller.context.getResources().getDimensionPixelSize(R.dimen.palette_item_layout_width);
			int minPadding = controller.context.getResources().getDimensionPixelSize(R.dimen.palette_item_min_padding);
			controller.recyclerView.addItemDecoration(new CenteredSpacingItemDecoration(itemWidth, minPadding));
			// The list stays invisible until setupViews fades it in.
			controller.recyclerView.setVisibility(View.INVISIBLE);

			PaletteSnapHelper snapHelper = new PaletteSnapHelper(minPadding, 1);
			controller.snapHelper = snapHelper;
			snapHelper.attachToRecyclerView(controller.recyclerView);

			// A scrolling slop of 1 px lets the palette start scrolling almost at once.
			controller.recyclerView.setScrollingTouchSlop(1);
			((SimpleItemAnimator) controller.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		}
	}

	public void setupPaletteController()
	{
		PaletteController controller = new PaletteController(getContext());
		paletteController = controller;
		controller.recyclerView = this.paletteView;
		// The same views are given to two controller fields each, so both names refer to one
		// instance.
		controller.contentView = controller.rootContainer = this.rootContainer;
		controller.paletteContainer = this.paletteContainer;
		controller.hintContainer = controller.paletteSliderLayout = this.paletteSliderLayout;
		controller.slidingPanel = controller.slidingLayout = this.slidingUpPanelLayout;
		controller.panelView = controller.colorPicker = this.colorPicker;
		controller.fadeView = controller.paletteSlider = this.paletteSlider;
		controller.dragArea = this.dragArea;
		controller.hideOverlay(false);
		// The game view stays transparent until showGameView sets its alpha to 1.
		gameView.setAlpha(0f);
		notifyBoardLoaded();


		// When the list fragment still shows this board's item, the palette layout follows whether
		// that item's animation container is GONE.
		if (boardsListFragment != null && getArguments() != null)
		{
			CollectionAdapter.BoardViewHolder holder = boardsListFragment.findVisibleViewHolder(getArguments().getString("BOARD_ID"));
			if (holder != null)
			{
				paletteController.resetLayout(isPaletteItemHidden(holder));
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setupViews()
	{
		//Apply board to GameView
		gameView.setBoardService(boardService);
		gradientController.session = boardService;

		//create palette adapter
		PaletteController controller = paletteController;
		controller.paletteModel = controller.boardService = boardService;
		PaletteViewAdapter adapter = new PaletteViewAdapter(controller.context, boardService.board.getPalette(), boardService);
		controller.adapter = adapter;
		adapter.setHasStableIds(true);
		controller.recyclerView.setAdapter(controller.adapter);
		controller.adapter.selectionListener = new app.palette.panel.PaletteColorListener(controller);
		controller.adapter.gameListener = new ControllerHolder(controller);
		// With a hint present, eraserFirst is turned off and the hint shares the adapter.
		if (controller.hint != null)
		{
			controller.adapter.eraserFirst = false;
			controller.adapter.notifyDataSetChanged();
			controller.hint.adapter = controller.adapter;
		}

		//fade in the palette list
		if (controller.recyclerView.getVisibility() == View.INVISIBLE)
		{
			controller.recyclerView.setVisibility(View.VISIBLE);
			controller.recyclerView.setAlpha(0f);
			controller.recyclerView.animate().alpha(1f).setDuration(200).setListener(new FadeInListener(controller)).start();
		}

		controller.stateCallback = new CommonGameCallback(this);
		gradientController.refresh();

		BoardChangedListener listener = new BoardChangedListener(this);
		// onDestroyView clears these session listeners.
		boardService.listeners.add(listener);

		// With at least two palette entries, index 1 is selected; with fewer entries the selection
		// is left unchanged.
		if (boardService.board.getPalette().size() > 1)
		{
			Board.PaletteColor color = boardService.board.getPalette().get(1);
			gameView.setSelectedColor(color.getIndex());
		}

		//show palette, hint and color picker
		controller.touchEnabled = true;
		controller.paletteContainer.setBackgroundColor(controller.context.getResources().getColor(R.color.palette_background));
		controller.setPickerShown(false);
		// Posted so the panel height is computed after the container has been laid out.
		controller.rootContainer.post(new PanelHeightUpdater(controller));
		controller.setSlideOffset(0f);
		if (controller.hint != null)
		{
			controller.hint.update();
			controller.hint.view.setVisibility(View.VISIBLE);
		}

		//observe touches to show/hide palette
		if (controller.touchDragListener != null)
		{
			controller.slidingLayout.removePanelSlideListener(controller.touchDragListener);
		}
		controller.slidingLayout.addPanelSlideListener(controller.touchDragListener = new app.palette.panel.PanelSlideListener(controller));
		controller.paletteSliderLayout.setVisibility(View.VISIBLE);
		controller.slidingLayout.setTouchEnabled(true);
		controller.showHint(!controller.boardService.board.isAnimated());
		if (controller.boardService.board.isAnimated())
		{
			controller.applyAnimatedMode();
		}
		controller.colorPicker.setVisibility(View.VISIBLE);
		controller.slidingLayout.setDragView(R.id.drag_area);
		dragArea.setOnClickListener(new PanelToggleClickListener(this));
		gameView.setOnTouchListener(new CommonGameTouchListener(this));

		// The same replace-not-stack rule applies to the fragment's own panel listener.
		if (panelSlideListener != null)
		{
			slidingUpPanelLayout.removePanelSlideListener(panelSlideListener);
		}

		panelSlideListener = new PanelSlideListener(this);
		slidingUpPanelLayout.addPanelSlideListener(panelSlideListener);

		// Resize runs after the panel is configured, because it subtracts the panel height.
		resizeGameView();

		//link color picker gradients
		colorPickerTop.setBrightnessGradientView(colorPickerBottom);
		colorPickerTop.setOnColorChangedListener(new CommonGradientChangeListener(this));
		//send new color to palette
		colorPickerBottom.setOnColorChangedListener(new PaletteColorListener(this));

		// The subclass hook runs once all views and listeners are bound.
		onViewsBound();

		//zoom listener
		ZoomSurfaceListener surfaceListener = new ZoomSurfaceListener(this);
		gameView.listeners.add(surfaceListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For these two request codes, success resets the game state and reloads the account into
		// the view model; failure while paused reports a stop to the listener.
		if (requestCode == 702 || requestCode == 705)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				resetGameState();
				Account account = accountRepository.readAccount();
				viewModel.accountData.setValue(account);
			}
			else if (isPaused)
			{
				listener.onGameStop();
			}
		}

		// Every result, handled or not, still reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof GameFragmentListener)
		{
			listener = (GameFragmentListener) context;
		}
		else
		{
			// The fragment cannot run without both host callbacks, so attaching to any other
			// context fails immediately.
			throw new RuntimeException(context.toString() + " must implement GameFragmentListener");
		}

		if (context instanceof RecordFragmentCallback)
		{
			recordOpener = (RecordFragmentCallback) context;
		}
		else
		{
			throw new RuntimeException(context.toString() + " must implement RecordOpener");
		}
	}

	@OnClick(R.id.back_button)
	public void onClickBack()
	{
		if (listener != null)
		{
			listener.onGameBack();
		}
	}

	@Override
	public void onDestroy()
	{
		boardsListFragment = null;
		// Sound is released before the superclass tears the fragment down.
		releaseSound();
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		if (pendingDisposable != null && !pendingDisposable.isDisposed()) pendingDisposable.dispose();

		// Cancels a placeholder load that is still waiting on the handler.
		if (mainHandler != null && placeholderRunnable != null)
		{
			mainHandler.removeCallbacks(placeholderRunnable);
		}

		if (panelSlideListener != null)
		{
			slidingUpPanelLayout.removePanelSlideListener(panelSlideListener);
			panelSlideListener = null;
		}

		if (paletteController != null)
		{
			paletteController.mainHandler.removeCallbacksAndMessages(null);
			// The palette drag listener is removed here because the sliding layout outlives the
			// controller's use.
			paletteController.slidingLayout.removePanelSlideListener(paletteController.touchDragListener);
			paletteController.paletteSlider.animate().cancel();
		}

		if (placeholderHelper != null)
		{
			placeholderHelper.onDestroy();
		}

		colorPickerTop.setOnColorChangedListener(null);
		colorPickerBottom.setOnColorChangedListener(null);

		if (boardService != null)
		{
			// Nulling the session makes later stopGame and getExitTransition calls skip onFinish.
			boardService.listeners.clear();
			boardService = null;
		}

		// Unbinding comes last because the steps above still use bound views.
		if (unbinder != null) unbinder.unbind();

		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
		recordOpener = null;
	}

	@Override
	public void onPause()
	{
		// The background flag is set before pausing, so pause logic already sees it.
		isInBackground = true;
		pauseGame();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is cleared only after super.onResume, just before the game resumes.
		isInBackground = false;
		resumeGame();
	}

	@SuppressLint("CheckResult")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Both missing arguments and a missing BOARD_ID key log as unknown.
		String boardId = getArguments() != null ? getArguments().getString("BOARD_ID") : "unknown";
		String log = "BoardId: " + (boardId == null ? "unknown" : boardId) + " Class: " + getClass();
		AppController.log(log);

		// Services are set up before the view model and mode are read.
		this.initServices();

		//view model is shared with the parent activity
		viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(SandboxViewModel.class);

		// Missing arguments mean pixel mode is off.
		this.isPixelMode = getArguments() != null && getArguments().getBoolean("PUT_PIXEL_MODE", false);
	}

	/*true once the load subscription has finished*/
	public boolean isLoading()
	{
		return loadDisposable != null && loadDisposable.isDisposed();
	}

	public boolean isLoadingOrPending()
	{
		// True while either the load or the pending task is still active; startGame starts a new
		// load only when this is false.
		return (loadDisposable != null && !loadDisposable.isDisposed())
				|| (pendingDisposable != null && !pendingDisposable.isDisposed());
	}

	public boolean isPaletteShown()
	{
		return paletteController != null && paletteController.paletteVisible;
	}

	public boolean isPaletteItemHidden(CollectionAdapter.BoardViewHolder holder)
	{
		// An item counts as hidden when its animation container is GONE.
		return holder.animContainer.getVisibility() == View.GONE;
	}

	public void setBrightness(float brightness)
	{
		gradientController.setAnchorOffset(brightness);
	}

	public void initServices()
	{
		//initialize services
		this.colorPresetService = AppUtils.getDeviceStateManager(AppController.getContext());
		this.accountRepository = AppUtils.getReceiptStore(AppController.getContext());
		this.presetService = AppUtils.getUserStore(AppController.getContext());
	}

	public Completable getBoardLoadCompletable()
	{
		// A board that is already set skips fetchBoard, for example when a load is restarted after
		// stopGame; otherwise the fetched board goes to BoardAssigner.
		return board != null ? Completable.complete() : fetchBoard().flatMapCompletable(new BoardAssigner(this));
	}

	public void enableGameController()
	{
		gameView.startRendering();
		PaintToolBase gameController = gameView.controller;
		// The renderer is refreshed only when it exists and the scene holds an original or a
		// previous bitmap.
		if (gameController.boardRenderer != null
				&& (gameController.scene.originalBitmap != null || gameController.scene.previousBitmap != null))
		{
			gameController.boardRenderer.refresh(gameController.renderState);
		}

		HighlightRenderer highlighter = gameController.scene.highlightRenderer;
		// A cancelled highlight is restarted on the same colour index, after its flag is cleared.
		if (highlighter.isCancelledFlag)
		{
			highlighter.isCancelledFlag = false;
			highlighter.startHighlight(highlighter.colorIndex);
		}

		gameView.setSlidingPanelListener(this);
		// A new host is attached, undoing the null that stopGame set.
		gameView.getGameController().host = new SceneHost()
		{
		};
	}

	public void collapsePanel()
	{
		// The panel is not collapsed mid-drag, and locked indices are cleared only when it
		// actually collapses.
		if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING)
		{
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			paletteController.adapter.lockedIndices = null;
		}
	}

	abstract public void onPaletteHidden();

	/**
	 * Gives the game controller a handle back to the fragment that created it.
	 */
	public class SceneHost implements GameSceneHost
	{
		public final CommonGameFragment fragment = CommonGameFragment.this;

		public CommonGameFragment getFragment()
		{
			return fragment;
		}
	}

	public void refreshPalette()
	{
		if (paletteController != null)
		{
			// The casts assume a GridLayoutManager and a PaletteViewAdapter are installed.
			GridLayoutManager layoutManager = (GridLayoutManager) paletteController.recyclerView.getLayoutManager();
			PaletteViewAdapter adapter = (PaletteViewAdapter) paletteController.recyclerView.getAdapter();
			// The visible range is stored in the adapter before a full refresh; for example, items
			// 3 to 9 visible give minIndex 3 and maxIndex 9.
			int firstVisible = layoutManager.findFirstVisibleItemPosition();
			int lastVisible = layoutManager.findLastVisibleItemPosition();
			adapter.minIndex = firstVisible;
			adapter.maxIndex = lastVisible;
			paletteController.recyclerView.getAdapter().notifyDataSetChanged();
		}

		// The hook runs even when there is no palette controller.
		onPaletteRefreshed();
	}

	public final void updatePaletteColor(float percent)
	{
		Activity activity = getActivity();

		// Only dark mode changes the colour.
		if (activity != null && AppController.init(activity.getApplication()).isDarkMode(activity))
		{
			PaletteController controller = paletteController;
			// The colour is interpolated from black at percent 0 to white at percent 1.
			int color = (Integer) controller.argbEvaluator.evaluate(percent, Color.BLACK, Color.WHITE);
			// The hint takes the colour when present; otherwise adapter item 0 is recoloured and
			// re-bound.
			if (controller.hint != null)
			{
				controller.hint.color = color;
				controller.hint.update();
			}
			else
			{
				PaletteViewAdapter adapter = controller.adapter;
				adapter.eraserColor = color;
				adapter.notifyItemChanged(0);
			}
		}
	}

	public void onPanelSlide(float percent)
	{
		int displayWidth = getRootWidth();
		// Available height is the root minus the collapsed panel and the expanded part of the
		// panel.
		int displayHeight = getRootHeight() - slidingUpPanelLayout.getPanelHeight() - getPanelOffsetPixels(percent);
		PaintToolBase gameController = gameView.getGameController();
		SceneScale scale = gameController.scene.scaleState;
		float max = scale.maxScale;
		float min = scale.minScale;
		// Maps percent linearly from maxScale down to minScale; for example, min 1, max 5 and
		// percent 0.5 give 3.
		float newScale = (1f - percent) * (max - min) + min;
		// The scale only ever shrinks during a slide, and the value listeners are notified with
		// the new current scale.
		if (newScale < scale.currentScale)
		{
			scale.setCurrent(newScale);
			for (ValueListener valueListener : gameController.valueListeners)
			{
				valueListener.onValueChanged(gameController.scene.scaleState.getCurrent());
			}
		}

		//change game view original coordinates to have new position of point 0,0 and it's size
		gameController = gameView.getGameController();
		// gestureStart gets the new viewport size, and updateViewport recomputes the view from it.
		gameController.scene.gestureStart = new FloatPair(displayWidth, displayHeight);
		gameController.updateViewport();
	}

	public void saveBoard()
	{
		// The mask is recoloured with the palette's column count before rendering is reset.
		AppUtils.recolorMask(boardService.board, paletteController.columnCount);
		if (gameView != null)
		{
			gameView.resetRender();
		}
	}

	public void showGameView()
	{
		gameView.setAlpha(1f);

		// A visible animated placeholder is hidden; otherwise the card helper's animation is
		// stopped.
		if (animatedPlaceholder != null && animatedPlaceholder.isImageVisible())
		{
			animatedPlaceholder.imageView.clearAnimation();
			animatedPlaceholder.imageView.setVisibility(View.GONE);
		}
		else if (placeholderHelper != null)
		{
			placeholderHelper.stopAnimation();
		}
	}

	public void hideSoundFragment()
	{
		isSoundVisible = false;
		soundFragment.hidePopup();
	}

	public void loadPlaceholderImage()
	{
		if (getPlaceholderDelay() == 0)
		{
			loadPlaceholder();
		}
		else
		{
			// Stored so that stopGame and onDestroyView can cancel it before it fires.
			placeholderRunnable = this::loadPlaceholder;
			mainHandler.postDelayed(placeholderRunnable, getPlaceholderDelay());
		}
	}

	public int getPanelOffsetPixels(float percent)
	{
		// The expanded portion is the container height minus the collapsed height, rounded up
		// after scaling. For example, 800 minus 300 at 0.333 gives 166.5, which becomes 167.
		int panelHeight = paletteContainer.getHeight() - slidingUpPanelLayout.getPanelHeight();
		return (int) Math.ceil(panelHeight * percent);
	}

	/**
	 * The host activity must implement this; onAttach enforces it.
	 */
	public interface GameFragmentListener
	{
		void onGameStop();

		void onGameBack();
	}

	/** Load sound fragment, animations and observers */
	public Completable setupSoundFragment()
	{
		// Runs inside loadBoard's chain after the board is available: palette layout first, then
		// injection, the volume stream and the shared sound controller.
		setupPaletteLayout();
		initInjector();
		Activity activity = getActivity();
		if (activity != null)
		{
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		this.soundManager = AudioController.SingletonHolder.INSTANCE;

		//add sound fragment
		if (soundFragment == null)
		{
			soundFragment = new SoundFragment();
			soundFragment.setArguments(new Bundle());
			FragmentManager fragmentManager = getChildFragmentManager();
			fragmentManager.beginTransaction()
					.add(R.id.sound_fragment, soundFragment)
					.commitNow();
		}

		// A new animator is made for each load and bound to the current sound button.
		soundButtonAnimator = new SoundButtonAnimator(soundButton);
		if (!soundObserversAdded)
		{
			soundObserversAdded = true;
			// The fragment is the lifecycle owner for these observers.
			viewModel.presetData.observe(this, new ColoringPresetObserver(this));
			viewModel.presetsData.observe(this, new ColoringListObserver(this));
			viewModel.soundIconData.observe(this, new SoundStateObserver(this));
		}
		// Always returns a Completable that has already completed.
		return Completable.complete();
	}
}
