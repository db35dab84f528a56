/*
 * Runs a secret board screen whose game view starts transparent, with the palette panel collapsed.
 * When opened from a board list, it merges a SecretCard placeholder animation with board loading
 * and hands the result to SecretRunnable or SecretErrorConsumer. Otherwise it loads a placeholder
 * and shows the controls directly. Palette refreshes log start and end events once per board and
 * mark the card revealed after the first pixel is set. The undo button controller is shown or
 * hidden opposite the sound fragment.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Completable;

import app.ui.FirebaseOnceLogger;
import app.board.BoardSession;
import app.board.HistoryBoardEditor;
import app.ui.callbacks.PlaceholderAnimatorListener;
import app.drawing.callbacks.SecretBoardListener;
import app.drawing.callbacks.SecretClickListener;
import app.drawing.callbacks.SecretErrorConsumer;
import app.drawing.callbacks.SecretRunnable;
import app.drawing.callbacks.SecretTouchListener;
import app.drawing.callbacks.ServerBoardTouchHandler;
import app.drawing.callbacks.ZoomSurfaceListener;
import app.ui.drawing.buttons.UndoButtonController;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.activities.fragments.transition.SecretCard;
import sandbox.art.sandboyksksb.R;

public class SecretGameFragment extends ServerBoardGameFragment
{
    public static final int DEFAULT_STATE = 0;

    @BindView(R.id.search_color)
    public ImageButton searchColorButton;
    @BindView(R.id.controls)
    public RelativeLayout controls;

    @SuppressLint("AutoDispose")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The game view is hidden and the panel collapsed until the placeholder and board are
        // ready.
        gameView.setAlpha(0);
        slidingUpPanelLayout.setPanelHeight(0);
        notifyBoardLoaded();
        if (boardsListFragment != null && getArguments() != null)
        {
            placeholderHelper = new SecretCard(view, getArguments().getString("BOARD_ID"), boardsListFragment, 0);
            // mergeArray completes only when both the card animation and the board load complete,
            // and either error goes to SecretErrorConsumer.
            pendingDisposable = Completable.mergeArray(placeholderHelper.createAnimationCompletable(), getBoardLoadCompletable())
                    .subscribe(new SecretRunnable(this), new SecretErrorConsumer(this));
        }
        else {
            loadPlaceholderImage();
            showControls();
        }
    }

    @Override
    public void setupPaletteController()
    {
        // Replaces the inherited palette setup with the same hidden-view steps used in
        // onViewCreated.
        gameView.setAlpha(0);
        slidingUpPanelLayout.setPanelHeight(0);
        notifyBoardLoaded();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupViews()
    {
        // Does not call super, so every listener this screen needs is attached here. The view is
        // resized before onViewsBound reads the game controller.
        gameView.setBoardService(boardService);
        gradientController.session = boardService;
        gradientController.refresh();
        boardService.listeners.add(new SecretBoardListener(this));
        dragArea.setOnClickListener(new SecretClickListener(this));
        gameView.setOnTouchListener(new SecretTouchListener(this));
        resizeGameView();
        onViewsBound();
        gameView.listeners.add(new ZoomSurfaceListener(this));
        updateCardState();
    }

    @Override
    public void onPaletteRefreshed()
    {
        super.onPaletteRefreshed();
        // logOnce takes the event name and board id, so each board logs its start and end once.
        if (board.getStat().isStarted()) FirebaseOnceLogger.logOnce("s_board_start", board.getId());
        if (boardService.isBoardComplete()) {
            FirebaseOnceLogger.logOnce("s_board_end", board.getId());
            // Completing the board permits purchase.
            mCanPurchase = true;
        }
        updateCardState();
    }

    @Override
    public void onViewsBound()
    {
        // The buy button is hidden in pixel mode and shown otherwise.
        if (isPixelMode) mBuyButtonAnimator.hide();
        else mBuyButtonAnimator.show();

        if (isPaused) {
            final String boardUuid = board.getId();
            ServerBoardTouchHandler touchHandler = new ServerBoardTouchHandler(this, boardUuid);
            // A touch handler tied to the board id becomes the draw listener only while paused.
            if (gameView != null) gameView.setOnDrawListener(touchHandler);

        }
        gameView.getGameController().state.pixelMode = isPixelMode;
        if (board.canUseUIEffect()) loadBoardStatus();
    }

    @Override
    public void execute()
    {
        super.execute();
        gradientController.onShow();
    }

    @Override
    public BoardSession createGameController()
    {
        // Builds a new history-tracking editor for the current board on each call.
        return new HistoryBoardEditor(board, boardsRepository, coloringService, false);
    }

    @Override
    public RecordFragment createRecordFragment()
    {
        return RecordFragment.newInstance(boardService.board.getId(), false,
                boardService.board.isAnimated(), null, mChanelType);
    }

    public final void updateCardState()
    {
        // The card is marked revealed only when the placeholder is a SecretCard and the first
        // pixel is set. Nothing here sets it back to false.
        if (boardService.board.getStat().isFirstPixelSet() && placeholderHelper instanceof SecretCard)
        {
            SecretCard secretCard = (SecretCard) placeholderHelper;
            secretCard.revealed = true;
        }
    }

    public final void showControls()
    {
        slidingUpPanelLayout.setAlpha(1);
        controls.setAlpha(1);
        // The controls become opaque before the board load starts.
        loadBoard();
    }

    @Override
    public void showGameView()
    {
        gameView.setAlpha(1);
        // A visible placeholder image fades out over 300 ms. Otherwise only the placeholder
        // helper's animation is stopped.
        if (animatedPlaceholder != null && animatedPlaceholder.isImageVisible()) {
            animatedPlaceholder.imageView.clearAnimation();
            animatedPlaceholder.imageView.animate().alpha(0.0F).setDuration(300L)
                    .setListener(new PlaceholderAnimatorListener(animatedPlaceholder)).start();
        }
        else if (placeholderHelper != null) placeholderHelper.stopAnimation();
    }

    @Override
    public void showSoundFragment()
    {
        super.showSoundFragment();
        // Undo-side buttons hide while the sound fragment is up and return when it hides.
        gradientController.onHide();
    }

    @Override
    public void hideSoundFragment()
    {
        super.hideSoundFragment();
        gradientController.onShow();
    }

    @Override
    public void initInjector()
    {
        super.initInjector();
        gradientController = new UndoButtonController(closePickerButton, recordButton,
                backButton, soundButton, searchColorButton);
        // Applied after the controller is created; the constructor value is overridden.
        gradientController.fadeScale = 1.7f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int defaultLayout = R.layout.game_layout_secret;
        View rootView = inflater.inflate(R.layout.fragment_secret, container, false);
        RelativeLayout mainContainer = rootView.findViewById(R.id.root_container);
        mainContainer.addView(getLayoutInflater().inflate(defaultLayout, null), 0);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any pending disposable left from before the pause is cleared on each resume.
        clearPendingDisposable();
    }

    @Override
    public void onDestroyView()
    {
        // Placeholder animations are cancelled before super tears down the views, so their
        // listeners do not fire on a destroyed view.
        if (animatedPlaceholder != null) {
            animatedPlaceholder.imageView.clearAnimation();
            animatedPlaceholder.imageView.animate().cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void setupPaletteLayout()
    {

    }
}
