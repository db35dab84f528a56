/*
 * Runs the coloring screen for one board on top of the server-board game fragment, adding
 * automatic colour selection, a horizontal strip of related boards and a card transition into the
 * loaded board. The factories pack the board id, channel type and flags into arguments that
 * onViewCreated and fetchBoard read back. setupViews may start the related-boards request.
 * initGameScene, reached when a palette refresh finds the board complete, builds the strip from
 * alsoLikeSource or requests it again. The top and bottom panel offsets, from setBrightness and
 * onPanelSlide, decide through updateAlsoLikeVisibility whether the strip fades in or out.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.drawing.callbacks.ColoringBoardConsumer;
import app.drawing.callbacks.ColoringErrorConsumer;
import app.drawing.callbacks.ColoringPersonalDialogRunnable;
import app.drawing.callbacks.ColoringStateConsumer;
import app.drawing.callbacks.ColoringUndoRunnable;
import app.game.action.ColoringClickAction;
import app.ui.drawing.buttons.DoneButtonController;
import app.palette.panel.PaletteAutoSelector;
import app.transition.TransitionCard;
import app.ui.dialogs.PopupController;
import app.boards.BoardListResult;
import app.boards.ListHolder;
import app.boards.SharedBoardFallback;
import app.boards.SharedBoardTask;
import app.boards.SingleIoTransformer;
import app.events.db.UserEventTracker;
import app.game.render.PaintToolBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;

import java.util.Collections;

import timber.log.Timber;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;
import sandbox.art.sandbox.activities.fragments.transition.RecordCard;
import sandbox.art.sandbox.adapters.AlsoLikeAdapter;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.services.UserEventIntentService;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandboyksksb.R;

/**
 * Implementing the adapter's listener lets setupAlsoLike register this fragment as the strip's
 * listener.
 */
public class ColoringGameFragment extends ServerBoardGameFragment implements AlsoLikeAdapter.AlsoLikeListener {

    /**
     * These views are filled when onCreateView binds them and set back to null on unbind, so they
     * are null outside the view's lifetime. updateAlsoLikeVisibility and onDestroyView check
     * alsoLikeLayout for that reason.
     */
    @BindView(R.id.controls)       public RelativeLayout         controls;
    @BindView(R.id.also_like_layout) public LinearLayout           alsoLikeLayout;
    @BindView(R.id.also_like)        public RecyclerView           alsoLike;

    /**
     * This is the handle of the latest related-boards request. initGameScene starts a new request
     * only when this handle is null or disposed.
     */
    public  io.reactivex.disposables.Disposable         loadDisposable2;
    /**
     * When true, the placeholder delay drops to zero and onViewCreated loads the board at once
     * instead of waiting for the card transition.
     */
    public  boolean            skipTransition;
    /**
     * This is the related-boards list. initGameScene builds the strip only once this is non-null.
     */
    public  BoardListResult    alsoLikeSource;
    public  AlsoLikeAdapter    alsoLikeAdapter;
    /**
     * This popup helper is built with the host activity and released in onDestroyView.
     */
    public  PopupController    resourceManager;
    /**
     * It is set only when the auto_switch_color setting is on, so every use checks for null.
     */
    public  PaletteAutoSelector autoColorSwitcher;

    /**
     * This factory sets no placeholder bitmaps and no ANIMATED_BOARD. As a result, the
     * no-transition path in onViewCreated leaves palette interactivity unchanged.
     */
    public static ColoringGameFragment newInstance(String boardId, ChanelType chanelType, boolean putPixelMode, boolean sharedCommonContent)
    {
        ColoringGameFragment fragment = new ColoringGameFragment();

        Bundle args = new Bundle();
        args.putString("BOARD_ID", boardId);
        args.putSerializable("USER_EVENT_CHANEL_TYPE", chanelType);
        args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
        args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This variant carries the row's thumbnail bitmaps as Parcelables inside the arguments.
     * ANIMATED_BOARD is always present here, so the no-transition path makes the palette
     * non-interactive when it is true.
     */
    public static ColoringGameFragment newInstance(String boardId, ChanelType chanelType, Bitmap putPixelsPlaceholder, Bitmap userImagePlaceholder, boolean putPixelMode, boolean animated, boolean sharedCommonContent)
    {
        ColoringGameFragment fragment = new ColoringGameFragment();

        Bundle args = new Bundle();
        args.putString("BOARD_ID", boardId);
        args.putBoolean("SIMPLE_PLACEHOLDER", true);
        args.putParcelable("PLACEHOLDER_GRAY", putPixelsPlaceholder);
        args.putParcelable("PLACEHOLDER_USER", userImagePlaceholder);
        args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
        args.putBoolean("ANIMATED_BOARD", animated);
        args.putSerializable("USER_EVENT_CHANEL_TYPE", chanelType);
        args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This stores the top offset next to the bottom one from onPanelSlide. The strip shows only
     * while both offsets are near zero.
     */
    @Override
    public void setBrightness(float brightness)
    {
        gradientController.setSlideOffset(brightness);
        topSlideOffset = brightness;
        updateAlsoLikeVisibility();
    }

    @Override
    public void setupPaletteController() {
        super.setupPaletteController();
        resourceManager = new PopupController(getActivity());
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // The app-wide Settings preferences are read here, and a missing auto_switch_color key
        // counts as on.
        final SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);

        if (prefs.getBoolean("auto_switch_color", true)) {
            autoColorSwitcher = new PaletteAutoSelector(paletteController, board);
            // A colour is picked right away rather than waiting for the first palette refresh.
            autoColorSwitcher.selectNextColor();
        }

        boolean alsoLikeEnabled;
        final DeviceStateModel deviceState = colorPresetService.deviceState;

        // Each level of the device state may be null. When any level is missing, the strip
        // defaults to enabled.
        if (deviceState != null && deviceState.getAlsoLike() != null && deviceState.getAlsoLike().getColoring() != null) {
            alsoLikeEnabled = deviceState.getAlsoLike().getColoring().isEnabled();
        }
        else {
            alsoLikeEnabled = true;
        }

        // Boards created by the user never trigger a related-boards request.
        if (alsoLikeEnabled && !board.createdByUser()) {
            loadAlsoLike();
        }
    }

    /**
     * The automatic colour choice runs again after every palette refresh. Once the board service
     * reports the board complete, this calls initGameScene.
     */
    @Override
    public void onPaletteRefreshed()
    {
        super.onPaletteRefreshed();

        if (autoColorSwitcher != null) {
            autoColorSwitcher.selectNextColor();
        }

        if (boardService.isBoardComplete()) {
            initGameScene();
        }
    }

    /**
     * This records the bottom panel offset. Together with topSlideOffset, it drives the strip's
     * visibility.
     */
    @Override
    public void onPanelSlide(float slideOffset)
    {
        super.onPanelSlide(slideOffset);
        bottomSlideOffset = slideOffset;
        updateAlsoLikeVisibility();
    }

    /**
     * This asks the repository for up to 20 boards related to this one. Success goes to a
     * ColoringStateConsumer built on this fragment, and failures are only logged through Timber.
     */
    public final void loadAlsoLike() {
        // The subscription is disposed automatically once the fragment reaches ON_DESTROY
        loadDisposable2 = ((SingleSubscribeProxy) boardsRepository.getAlsoLikeBoards(board.getId(), 20, false, Collections.emptyList())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new ColoringStateConsumer(this), (io.reactivex.functions.Consumer<Throwable>) Timber::e);
    }

    /**
     * The delay is zero when skipTransition is set; otherwise the parent's value is used.
     */
    @Override
    public int getPlaceholderDelay()
    {
        return skipTransition ? 0 : super.getPlaceholderDelay();
    }

    /**
     * On a tap, this either defers it behind the purchase screen or opens the board through the
     * host activity, passing the thumbnails already drawn in that row.
     */
    public void onAlsoLikeClick(int position)
    {
        // When the purchase screen may show, the tap is kept as a ColoringClickAction with its
        // position and the purchase activity starts instead; nothing else runs on this call.
        if (canShowPurchaseScreen()) {
            mPendingDisposable2 = new ColoringClickAction(this, position);
            startPurchaseActivity();
            return;
        }

        final ListHolder boardList = alsoLikeAdapter.boards;
        final Board clickedBoard;

        // The bounds check works like this: with 3 items, position 2 passes (3 - 1 >= 2) and
        // position 3 fails, as does any negative position or a null list.
        if (boardList != null && position >= 0 && boardList.items.size() - 1 >= position) {
            clickedBoard = alsoLikeAdapter.boards.items.get(position);
        }
        else {
            clickedBoard = null;
        }

        if (clickedBoard == null) {
            return;
        }

        final FragmentActivity activity = getActivity();

        // Only a host activity implementing OnAlsoLikeBoardClickListener can open the board;
        // otherwise the tap is dropped.
        if (!(activity instanceof OnAlsoLikeBoardClickListener)) {
            return;
        }

        final String boardId = clickedBoard.getId();

        Bitmap grayBackground = null;
        Bitmap userImage = null;
        boolean isAnimated = false;
        boolean paid = false;

        // The holder is null when the row is not laid out. In that case the bitmaps stay null and
        // both flags stay false.
        final RecyclerView.ViewHolder holder = alsoLike.findViewHolderForAdapterPosition(position);

        if (holder instanceof AlsoLikeAdapter.ViewHolder) {
            final AlsoLikeAdapter.ViewHolder realHolder = (AlsoLikeAdapter.ViewHolder) holder;
            // The cast expects a BitmapDrawable in the image view. A null drawable just leaves the
            // bitmap null.
            final BitmapDrawable grayBackgroundDrawable = (BitmapDrawable) realHolder.grayImage.getDrawable();

            if (grayBackgroundDrawable != null) {
                grayBackground = grayBackgroundDrawable.getBitmap();
            }

            final BitmapDrawable userImageDrawable = (BitmapDrawable) realHolder.userImage.getDrawable();

            if (userImageDrawable != null) {
                userImage = userImageDrawable.getBitmap();
            }

            // The row counts as animated when its animation view is visible.
            isAnimated = realHolder.animation.getVisibility() == View.VISIBLE;
            paid = realHolder.paid;

            // A paid board is passed as not paid when the account has an active subscription.
            if (paid) {
                final Account account = accountRepository.readAccount();

                if (account != null && account.isSubscriptionActive()) {
                    paid = false;
                }
            }
        }

        // The content addition and the preview tap are both recorded under ALSO_LIKE_BOTTOM before
        // the activity takes over. The list's source model is included when the list exists.
        UserEventIntentService.startAddContent(
                getContext().getApplicationContext(), Collections.singletonList(boardId),
                ChanelType.ALSO_LIKE_BOTTOM,
                alsoLikeAdapter.boards != null ? alsoLikeAdapter.boards.sourceModel : null);
        UserEventTracker.sendPreviewTapped(boardId, ChanelType.ALSO_LIKE_BOTTOM);
        ((ColoringGameFragment.OnAlsoLikeBoardClickListener) activity).onBoardSelected(boardId, isAnimated, paid, grayBackground, userImage);
    }

    /**
     * The game view animates to the origin at the viewport's limit scale, with
     * ColoringPersonalDialogRunnable passed to the animation. The method then shows or requests
     * the related boards and finally sets mCanPurchase.
     */
    public void initGameScene()
    {
        final PaintToolBase controller = gameView.getGameController();
        final ColoringPersonalDialogRunnable personalDialog = new ColoringPersonalDialogRunnable(this);
        controller.animateTo(0, 0, controller.viewport.limits.scale, personalDialog);

        // setupAlsoLike returns early once an adapter exists, so calling this repeatedly never
        // rebuilds the strip.
        if (alsoLikeSource != null) {
            setupAlsoLike();
        }

        // A local copy ensures the null check and the disposed check read the same handle.
        final io.reactivex.disposables.Disposable disposable = loadDisposable2;

        // Request the list again if it was never requested or the previous request has ended
        if (alsoLikeSource == null && (disposable == null || disposable.isDisposed()) && !board.createdByUser()) {
            loadAlsoLike();
        }

        mCanPurchase = true;
    }

    /**
     * Both offsets start at 0, so the strip can appear before any slide is reported.
     */
    public float bottomSlideOffset;
    public float topSlideOffset;
    /**
     * This holds the target state of the last fade, so repeated calls with the same offsets start
     * no new animation.
     */
    public boolean alsoLikeShown;
    public boolean sharedFlag;

    /**
     * The strip fades in over 100 ms when both offsets are below 0.002 and fades out otherwise,
     * acting only when the state changes. The method does nothing before the views and adapter
     * exist, which is why setupAlsoLike calls it again at its end.
     */
    public final void updateAlsoLikeVisibility()
    {
        if (alsoLikeLayout == null || alsoLikeAdapter == null) {
            return;
        }

        // For example, top 0.001 with bottom 0 shows the strip, while bottom 0.5 hides it.
        if (topSlideOffset < 0.002f && bottomSlideOffset < 0.002f)
        {
            if (!alsoLikeShown) {
                // The hide listener is cleared before cancelling, so a cancelled fade-out cannot
                // set the layout to GONE after it has been made visible.
                alsoLikeLayout.animate().setListener(null);
                alsoLikeLayout.animate().cancel();
                alsoLikeLayout.setVisibility(View.VISIBLE);
                alsoLikeLayout.animate().alpha(1f).setDuration(100).start();
                alsoLikeShown = true;
            }
        }
        else if (alsoLikeShown)
        {
            // Any running fade-in is cancelled first. The listener then hides the layout whether
            // the fade-out ends or is cancelled.
            alsoLikeLayout.animate().cancel();
            alsoLikeLayout.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    alsoLikeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    alsoLikeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).setDuration(100).start();
            // The flag flips immediately, before the fade completes, so a quick reverse slide goes
            // through the fade-in branch.
            alsoLikeShown = false;
        }
    }

    /**
     * The horizontal strip is built only once, from alsoLikeSource, with this fragment as
     * listener. Change animations are switched off on the item animator, which is cast as a
     * SimpleItemAnimator.
     */
    public final void setupAlsoLike()
    {
        if (alsoLikeAdapter != null) {
            return;
        }

        alsoLikeAdapter = new AlsoLikeAdapter();
        alsoLikeAdapter.boards = alsoLikeSource;
        alsoLikeAdapter.listener = this;

        ((SimpleItemAnimator) alsoLike.getItemAnimator()).setSupportsChangeAnimations(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        alsoLike.setLayoutManager(layoutManager);
        alsoLike.setHasFixedSize(true);
        alsoLike.setAdapter(alsoLikeAdapter);

        updateAlsoLikeVisibility();
    }

    /**
     * The gradient controller is replaced with one driving the close, record, back and sound
     * buttons. setBrightness feeds it the top offset.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initInjector()
    {
        super.initInjector();

        gradientController = new DoneButtonController(closePickerButton, recordButton, backButton, soundButton);
    }

    /**
     * The default game layout is inserted at index 0 of root_container, so it is drawn beneath the
     * other children. Binding runs after the insert, so views inside that layout can be found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_coloring, container, false);
        final RelativeLayout gameContainer = rootView.findViewById(R.id.root_container);
        final View layoutGame = getLayoutInflater().inflate(R.layout.game_layout_default, null);
        gameContainer.addView(layoutGame, 0);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Any fade is cancelled and the popup helper is released before the parent tears the view
     * down.
     */
    @Override
    public void onDestroyView()
    {
        if (alsoLikeLayout != null) {
            alsoLikeLayout.animate().cancel();
        }

        if (resourceManager != null) {
            resourceManager.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        clearPendingDisposable();
    }

    /**
     * A RecordCard is built from a RECORD_TRANSITION argument; otherwise a CommonCard tied to the
     * boards list is used when both exist. With a card and no skip, the board loads after the card
     * transition. Otherwise the panel and controls become opaque and the board loads immediately.
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        super.setupPaletteController();
        resourceManager = new PopupController(getActivity());

        final RecordCard.CardState recordCardState = getArguments() != null
                ? getArguments().<RecordCard.CardState> getParcelable("RECORD_TRANSITION")
                : null;

        if (recordCardState != null) {
            // A record card that is animated makes the palette non-interactive.
            paletteController.setInteractive(!recordCardState.isAnimated);
            placeholderHelper = new RecordCard(view, recordCardState, 0);
        } else if (boardsListFragment != null && getArguments() != null) {
            placeholderHelper = new CommonCard(view, getArguments().getString("BOARD_ID"), boardsListFragment, 0);
        }

        loadPlaceholderImage();

        final TransitionCard card = placeholderHelper;

        if (card != null && !skipTransition)
        {
            // mergeArray runs both completables together and completes when both have finished, so
            // loadBoard waits for the slower one. Any error goes to ColoringErrorConsumer instead.
            pendingDisposable = io.reactivex.Completable.mergeArray(
                    card.prepareHide(),
                    getBoardLoadCompletable())
                    .subscribe(
                            this::loadBoard,
                            new ColoringErrorConsumer(this));
        }
        else
        {
            // The key is checked with get() so that a missing ANIMATED_BOARD leaves interactivity
            // unchanged instead of reading the default false.
            if (getArguments() != null && getArguments().get("ANIMATED_BOARD") != null) {
                paletteController.setInteractive(!getArguments().getBoolean("ANIMATED_BOARD", false));
            }

            slidingUpPanelLayout.setAlpha(1);
            controls.setAlpha(1);
            loadBoard();
        }
    }

    /**
     * Other boards use the parent's fetch.
     */
    @Override
    public Single<Board> fetchBoard()
    {
        // This requires arguments to be set, which both factories do.
        if (getArguments().getBoolean("SHARED_PERSONAL_CONTENT", false)) {
            final BoardsRepository repository = boardsRepository;
            final String boardId = getArguments().getString("BOARD_ID");
            final SharedBoardTask task = new SharedBoardTask(repository, boardId);

            // On any error the fallback loads instead. doFinally runs ColoringUndoRunnable on
            // success, error or disposal alike.
            return io.reactivex.Single.fromCallable(task)
                    .onErrorResumeNext(new SharedBoardFallback(repository, boardId))
                    .compose(SingleIoTransformer.instance)
                    .doOnSubscribe(new ColoringBoardConsumer(this))
                    .doFinally(new ColoringUndoRunnable(this));
        }

        return super.fetchBoard();
    }

    /**
     * The host activity implements this to open a related board. paid is already cleared for
     * subscribers, and either bitmap may be null.
     */
    public interface OnAlsoLikeBoardClickListener {
        void onBoardSelected(String boardId, boolean animated, boolean paid, Bitmap grayBackground, Bitmap userImage);
    }
}
