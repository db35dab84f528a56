/*
 * Runs the coloring screen for a board loaded from the server by the BOARD_ID argument.
 * getBoardObservable waits for the account to load before building a BoardSessionImpl, and
 * onViewsBound switches between pixel mode and paused mode. Each PutPixelEvent pulses a buy button
 * drawn with a ring of waves. When mChanelType is set, coloring and purchase user events are sent.
 * A record click may first open the purchase screen; the record step is then kept in
 * mPendingDisposable2 until clearPendingDisposable runs it.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.FlowableSubscribeProxy;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Flowable;


import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.Callable;

import app.listeners.ClickDebouncer;
import l.a.a.b.subscription.PromoButton;
import l.a.a.b.subscription.WavesAnimationListener;
import app.drawing.callbacks.ServerBoardAccountConsumer;
import app.drawing.callbacks.ServerBoardPaletteCallback;
import app.drawing.callbacks.ServerBoardRunOnUiListener;
import app.drawing.callbacks.ServerBoardSharedContentFunction;
import app.drawing.callbacks.ServerBoardTouchHandler;
import app.drawing.callbacks.EffectConsumer;
import app.drawing.callbacks.AcknowledgedConsumer;
import app.game.action.GameAction;
import app.game.action.ServerRecordAction;
import app.core.AppController;
import app.image.AppUtils;
import app.boards.UIEffectSource;
import app.boards.SingleIoTransformer;
import app.boards.UIEffectLoader;
import app.boards.PaletteSubmitMapper;
import app.boards.CommonPreferences;
import app.board.BoardSession;
import app.board.BoardSessionImpl;
import app.events.db.UserEventTracker;
import app.stats.StatsManager;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.events.PutPixelEvent;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.stats.BoardEvent;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandbox.views.Waves;
import sandbox.art.sandboyksksb.R;

public abstract class ServerBoardGameFragment extends CommonGameFragment
{
    public static final int       MODE_NONE = 0;
    @BindView(R.id.button_buy)
    public Button                 buyButton;
    @BindView(R.id.button_buy_waves)
    public Waves                  buyWaves;
    /**
     * Built in initInjector from the bound button and waves; onGameReset and onViewsBound call it
     * without a null check.
     */
    public PromoButton            mBuyButtonAnimator;
    /**
     * First gate in canShowPurchaseScreen; while false, a record click goes straight to
     * boardService.onFinish.
     */
    public boolean                mCanPurchase;
    /**
     * Read from the arguments in onViewCreated; when null, no coloring or purchase user events are
     * sent.
     */
    public ChanelType             mChanelType;
    /**
     * Set to a ServerRecordAction when a record click opens the purchase screen instead of
     * finishing the board.
     */
    public GameAction             mPendingDisposable2; // permission waiting

    @Override
    public void onGameVisibilityChanged(boolean isVisible)
    {
        // A missing view or controller is ignored, so visibility changes before setup are dropped.
        if (gameView == null) return;
        if (gameView.getGameController() == null) return;
        gameView.getGameController().visible = isVisible;
    }

    @Override
    public void onPaletteHidden()
    {
    }

    @Override
    public void onPaletteRefreshed()
    {
        // send coloring started and finished events
        if (mChanelType != null)
        {
            // Both checks run on every refresh, so one refresh can send both events, and each
            // later refresh sends them again.
            if (boardService.board.getStat().isStarted())
                UserEventTracker.send(boardService.board.getId(), UserEventType.COLORING_STARTED, mChanelType, new UserEventModel());
            if (boardService.isBoardComplete())
                UserEventTracker.send(boardService.board.getId(), UserEventType.COLORING_FINISHED, mChanelType, new UserEventModel());
        }
    }

    @Override
    public void onGameReset()
    {
        isPixelMode = false;
        isPaused = false;
        mBuyButtonAnimator.hide();
        gameView.setOnDrawListener(null);
        // Set after isPixelMode is cleared, so the controller stops accepting pixels too.
        gameView.getGameController().putPixelEnabled = isPixelMode;
    }

    @Override
    public void onViewsBound()
    {
        // Pixel mode activates the palette and shows the buy button; otherwise the button is
        // hidden.
        if (isPixelMode)
        {
            paletteController.activate();
            mBuyButtonAnimator.show();
            paletteController.panelCallback = new ServerBoardPaletteCallback(this);
        }
        else
        {
            mBuyButtonAnimator.hide();
        }
        if (isPaused)
        {
            // In paused mode the touch handler, keyed by board id, becomes the draw listener.
            ServerBoardTouchHandler touchHandler = new ServerBoardTouchHandler(this, board.getId());
            if (gameView != null)
            {
                gameView.setOnDrawListener(touchHandler);
            }
        }
        gameView.getGameController().putPixelEnabled = isPixelMode;

        // The palette callback is assigned in both modes.
        paletteController.panelCallback = new ServerBoardPaletteCallback(this);
        // Effects are fetched only when the board allows UI effects.
        if (board.canUseUIEffect())
            loadBoardStatus();
    }

    @Override
    public void onAnimationDone()
    {
        // Returns quietly if the board has not been loaded yet.
        if (boardService == null || boardService.board == null) return;
        BoardsRepository repository = boardsRepository;
        Board board = boardService.board;
        // The restricted single from apiClient is flat-mapped into a palette submission for this
        // board; errors are logged with Timber and not passed on.
        io.reactivex.Single single = repository.apiClient.createRestrictedSingle().flatMap(new PaletteSubmitMapper(repository, board)).compose(SingleIoTransformer.instance);
        // disposed automatically when the fragment is destroyed
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((SingleSubscribeProxy) single.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent)))).
                subscribe(AcknowledgedConsumer.instance, (io.reactivex.functions.Consumer<Throwable>) Timber::e);
    }

    /**
     * Builds a two-step stream of UI effects for the current board and hands each value to an
     * EffectConsumer.
     */
    public void loadBoardStatus()
    {
        UIEffectSource uIEffectSource = AppUtils.getRemoteStore(AppController.getContext());
        String boardId = board.getId();
        UIEffectLoader loadFromNetwork = new UIEffectLoader(uIEffectSource, boardId);
        io.reactivex.Single loaded = io.reactivex.Single.fromCallable(loadFromNetwork).compose(SingleIoTransformer.instance);
        Flowable loadedFlowable = loaded.toFlowable();
        int bufferSize = Flowable.bufferSize();
        Flowable empty = io.reactivex.Flowable.empty();
        // errors of either source are replaced by an empty stream
        Flowable loadedOrEmpty = loadedFlowable.onErrorResumeNext(empty);
        io.reactivex.Single watchRemote = uIEffectSource.loadEffect(boardId);
        Flowable remoteFlowable = watchRemote.toFlowable();
        // concat subscribes to the remote effect only after the local load completes, so
        // EffectConsumer gets at most the loaded value and then the remote one, in that order. A
        // failure in the first source still lets the second run.
        Flowable effects = Flowable.concat(loadedOrEmpty, remoteFlowable.onErrorResumeNext(empty));
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((FlowableSubscribeProxy) ((com.uber.autodispose.AutoDisposeConverter) com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))).apply(effects)).
                subscribe(new EffectConsumer(this), (io.reactivex.functions.Consumer<Throwable>) Timber::e);
    }

    public BoardSession createGameController()
    {
        return new BoardSessionImpl(board, boardsRepository, coloringService, false);
    }

    public RecordFragment createRecordFragment()
    {
        // Passes the board id, its animated flag and gray preview, plus the channel type for user
        // events.
        return RecordFragment.newInstance(boardService.board.getId(), false, boardService.board.isAnimated(), boardService.board.getPreviewGray(), mChanelType);
    }

    @OnClick({R.id.to_record_button})
    public void onClickRecord()
    {
        // When the purchase screen can be shown, the record step is deferred until
        // clearPendingDisposable runs it; otherwise the board is finished at once.
        if (canShowPurchaseScreen())
        {
            mPendingDisposable2 = new ServerRecordAction(this);
            startPurchaseActivity();
        }
        else boardService.onFinish(new ServerBoardRunOnUiListener(this));
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPutPixelEvent(PutPixelEvent event)
    {
        PromoButton promoButton = mBuyButtonAnimator;
        // pulse the buy button unless its previous animation is still running
        if (promoButton != null && (promoButton.button.getAnimation() == null || promoButton.button.getAnimation().hasEnded()))
        {
            // The waves view is set up only while it is GONE. It is then made VISIBLE, so later
            // pulses skip this setup.
            if (promoButton.waves.getVisibility() == View.GONE)
            {
                promoButton.waves.setVisibility(View.VISIBLE);
                Waves waves = promoButton.waves;
                int color = promoButton.repository.getActionButtonColor();
                waves.paint.setColor(color);
                int extraWidth = (int) AppUtils.dpToPx(54.0F);
                int extraHeight = (int) AppUtils.dpToPx(40.0F);
                waves.extraWidth = extraWidth;
                waves.extraHeight = extraHeight;
                waves.radius = (int) AppUtils.dpToPx(18.0F);
                waves.scaleStep = 0.1F;
                int strokeWidth = (int) AppUtils.dpToPx(2.0F);
                waves.paint.setStrokeWidth(strokeWidth);
                waves.duration = 700;
                // size the waves view around the button
                Waves wavesView = promoButton.waves;
                View button = promoButton.button;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                // The button's layout params are copied, so the waves view keeps the same
                // alignment rules and margins.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                params.height = button.getHeight() + wavesView.extraHeight;
                params.width = button.getWidth() + wavesView.extraWidth;
                // Lowering the bottom margin by half the extra height lets the taller view extend
                // equally above and below the button when it is anchored by its bottom edge.
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                        params.bottomMargin - wavesView.extraHeight / 2);
                wavesView.setLayoutParams(params);
                float scale = wavesView.scaleStep + 1.0F;
                // Integer halves are scaled by 1.1. With a 100x40 px button and extras of 108x80
                // px, params are 208x120. That gives left 104-55=49, top 60-22=38, right 159,
                // bottom 82, so the rect is 110x44.
                float left = params.width / 2 - button.getWidth() / 2 * scale;
                float top = params.height / 2 - button.getHeight() / 2 * scale;
                float centerX = params.width / 2;
                float right = button.getWidth() / 2 * scale + centerX;
                float centerY = params.height / 2;
                float bottom = button.getHeight() / 2 * scale + centerY;
                RectF rect = wavesView.bounds = new RectF(left, top, right, bottom);
                float remaining = 1.0F - wavesView.scaleStep;
                // With the numbers above, maxExpandX is (208-110)/2*0.9=44.1 and maxExpandY is
                // (120-44)/2*0.9=34.2.
                wavesView.maxExpandX = (params.width - rect.width()) / 2.0F * remaining;
                wavesView.maxExpandY = (params.height - wavesView.bounds.height()) / 2.0F * remaining;
            }
            Animation zoomIn = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.zoom_in_buy_button);
            Animation zoomOut = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.zoom_out_buy_button);
            // The old animation is cleared before the new one is set. The listener receives
            // zoomOut to play after zoomIn.
            promoButton.button.clearAnimation();
            promoButton.button.setAnimation(zoomIn);
            zoomIn.setAnimationListener(new WavesAnimationListener(promoButton, zoomOut));
        }
    }

    public void clearPendingDisposable()
    {
        // Does nothing when no action is pending. Nulling after execute means each stored action
        // runs at most once.
        if (mPendingDisposable2 != null)
        {
            mPendingDisposable2.execute();
            mPendingDisposable2 = null;
        }
    }

    public boolean canShowPurchaseScreen()
    {
        // The conditions short-circuit left to right, so getContext is null-checked before the
        // network test. The preference defaults to true when the key is absent.
        return mCanPurchase
                && CommonPreferences.getInstance().prefs.getBoolean("PURCHASE_SCREEN_FOR_FIRST_TIME", true)
                && AppController.isFirstInstall()
                && getContext() != null
                && AppUtils.isNetworkConnected(getContext().getApplicationContext())
                && colorPresetService.isPurchaseAvailable();
    }

    public void startPurchaseActivity()
    {
        ClickDebouncer debouncer = InAppActivity.clickThrottle;
        Activity activity = getActivity();
        // Returns without a side effect when the activity is gone or finishing, or when the shared
        // throttle reports a click too soon. onPurchaseStarted runs only after both checks pass.
        if (activity == null || activity.isFinishing()) return;
        if (InAppActivity.clickThrottle.isTooSoon()) return;
        app.image.AppUtils.onPurchaseStarted();
        startActivityForResult(InAppActivity.buildPromoIntent(getContext(), new Intent(getContext(), InAppActivity.class)), 705);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // A purchase event is sent only when a channel is set, the request code is 702, the result
        // is RESULT_OK with non-null data, and both extras are present.
        if (mChanelType != null && requestCode == 702 && resultCode == Activity.RESULT_OK && result != null)
        {
            if (result.hasExtra("PURCHASE_MODEL") && result.hasExtra("target_board_id"))
                UserEventTracker.sendPurchase(
                        result.getStringExtra("target_board_id"),
                        mChanelType,
                        (UserEventModel.Purchase) result.getSerializableExtra("PURCHASE_MODEL"));
        }
    }

    @Override
    public io.reactivex.Single<BoardSession> getBoardObservable()
    {
        // Records a BOARD_OPENED stat each time this is called, before anyone subscribes.
        StatsManager.addBoardEvent(getArguments().getString("BOARD_ID"), BoardEvent.ACTION.BOARD_OPENED);
        // The loaded account is passed to ServerBoardAccountConsumer. The Completable then drops
        // the value and keeps only success or error.
        io.reactivex.Single account = accountRepository.createAccountSingle().doOnSuccess(new ServerBoardAccountConsumer(this));
        io.reactivex.Completable preheat = io.reactivex.Completable.fromSingle(account).observeOn(io.reactivex.schedulers.Schedulers.computation());
        Callable callable = this::createGameController;
        // After the account loads, createGameController runs on the computation scheduler to build
        // the session. An account error fails the whole Single.
        return preheat.toSingle(callable).compose(SingleIoTransformer.instance);
    }

    @Override
    public io.reactivex.Single<Board> fetchBoard()
    {
        // The loaded board is mapped through ServerBoardSharedContentFunction before it is
        // emitted.
        return boardsRepository.loadBoard(getArguments().getString("BOARD_ID")).map(new ServerBoardSharedContentFunction(this));
    }

    @Override
    public void initInjector()
    {
        // Needs buyButton and buyWaves to be bound already.
        mBuyButtonAnimator = new PromoButton(buyButton, buyWaves, colorPresetService);
    }

    @Override
    public void initServices()
    {
        // The base services are set up first, then the boards repository and the coloring service
        // are assigned from app-level helpers.
        super.initServices();
        boardsRepository = AppUtils.getBoardsRepository(AppController.getContext());
        coloringService = AppUtils.getDefaultPrefs(AppController.getContext());
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Read before super.onViewCreated, so any callback triggered during base setup already
        // sees the channel type.
        mChanelType = (ChanelType)getArguments().getSerializable("USER_EVENT_CHANEL_TYPE");
        super.onViewCreated(view, savedInstanceState);
    }
}
