/*
 * Shows the replay of one board's recorded coloring, with a grid of "also like" boards below it,
 * and lets the user share the replay as a video, save it to the gallery, submit the board or set
 * it as wallpaper. onViewCreated reads the arguments written by newInstance, picks the stores and
 * wires the grid adapter, whose first position is the record header. loadBoard reads the board off
 * the main thread and hands it to showBoard, which decodes the recorded actions, binds them to the
 * header's RecordView, starts a VideoExporter for sharing and then loads the also-like boards and
 * the UI effect. showBoard and bindRecordView read holder.recordView and other holder views, so
 * holder must be set before a board arrives. The board, shareSession, shareReady, submitPending
 * and analyticsPending fields link these steps and the share, wallpaper and permission callbacks,
 * which may run in any order.
 */
package sandbox.art.sandbox.activities.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ui.callbacks.AlsoLikeConsumer;
import app.ui.callbacks.BaseFragment;
import app.ui.callbacks.ButtonProgressConsumer;
import app.ui.callbacks.ButtonRevealRunnable;
import app.ui.callbacks.ButtonRevealTask;
import app.ui.callbacks.CopyrightTouchListener;
import app.ui.callbacks.EffectConsumer;
import app.ui.callbacks.ErrorReportConsumer;
import app.ui.callbacks.WallpaperInstallErrorConsumer;
import app.ui.callbacks.LiveWallpaperConsumer;
import app.ui.callbacks.PlaceholderImage;
import app.ui.callbacks.PopupErrorHandler;
import app.ui.callbacks.RecordDelayedRunnable;
import app.ui.callbacks.RecordErrorConsumer;
import app.ui.callbacks.StaticWallpaperErrorConsumer;
import app.ui.callbacks.RecordFragmentConsumer;
import app.ui.callbacks.RecordProgressConsumer;
import app.ui.callbacks.WallpaperInstallProgressConsumer;
import app.ui.callbacks.RecordResetRunnable;
import app.ui.callbacks.RecordScrollListener;
import app.ui.callbacks.RecordSubmitSuccessConsumer;
import app.ui.callbacks.RefreshRecordAction;
import app.ui.callbacks.RefreshRunnable;
import app.ui.callbacks.SaveFileConsumer;
import app.ui.callbacks.SaveGifToGalleryFunction;
import app.ui.callbacks.SecondaryClickListener;
import app.ui.callbacks.ShareButtonHandler;
import app.ui.callbacks.ShareFileCallback;
import app.ui.callbacks.HeaderSpanSizeLookup;
import app.ui.callbacks.SubmitButtonRunnable;
import app.ui.callbacks.FileSaveFunction;
import app.ui.callbacks.TimelapseSavedToast;
import app.ui.callbacks.WallpaperCallable;
import app.ui.callbacks.WallpaperInstalledAction;
import app.ui.callbacks.WallpaperSaveConsumer;
import app.ui.callbacks.WallpaperSetter;
import app.ui.callbacks.WorkInfoObserver;
import app.listeners.BaseActivity;
import app.ui.AnimationManager;
import app.ui.ExportCallback;
import app.ui.ExportRequest;
import app.ui.FrameDelayBalancer;
import app.ui.GifExportTask;
import app.ui.RatePrompt;
import app.ui.BoardPreviewCallback;
import app.ui.TimedFrame;
import app.video.encoder.VideoExporter;
import app.animation.webp.WebPAnimatedDecoder;
import app.core.AppController;
import app.image.AppUtils;
import app.boards.AccountStore;
import app.boards.AnimationDataLoader;
import app.boards.BoardUploader;
import app.boards.ContextHolder;
import app.boards.DeviceStateManager;
import app.boards.IoSchedulerTransformer;
import app.boards.LiveWallpaperCopyCallable;
import app.boards.RecordsStore;
import app.boards.SingleIoTransformer;
import app.boards.StaticWallpaperSaveCallable;
import app.boards.UIEffectLoader;
import app.boards.UIEffectSource;
import app.events.db.UserEventTracker;
import app.wallpaper.render.WallpaperBackground;
import l.a.a.c.decoration.GridItemDecoration;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.transition.RecordCard;
import sandbox.art.sandbox.adapters.AlsoLikeRecordAdapter;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandbox.views.RecordView;
import sandbox.art.sandboyksksb.R;

/**
 * Serves as the adapter's listener and host and as the RecordView's listener, so callbacks from
 * the grid and the replay view come back into this fragment.
 */
public class RecordFragment extends BaseFragment implements
        AlsoLikeRecordAdapter.AdapterListener, AlsoLikeRecordAdapter.FragmentHost, RecordView.RecordListener {

    /**
     * Where share() and shareToTarget() send the exported video: the system chooser, the INSTAGRAM
     * app only, or a copy in the public Movies folder.
     */
    public enum SHARE_TARGET {
        DEFAULT, INSTAGRAM, GALLERY
    }

    public static final int defaultFlag = 0;
    /**
     * Request code for the storage permission asked for by saveTimelapseToMovies;
     * onRequestPermissionsResult then retries the copy with the exporter's output file.
     */
    public static final int PERMISSION_TIMELAPSE = 1;
    /**
     * Request code whose grant calls setWallpaper from onRequestPermissionsResult.
     */
    private static final int PERMISSION_SET_WALLPAPER = 2;
    /**
     * Request code for the storage permission asked for by saveToGallery, which is called again
     * once it is granted.
     */
    private static final int PERMISSION_SAVE_TO_GALLERY = 3;
    /**
     * Any result for this request code shows the rate prompt, whatever the result code.
     */
    private static final int BOARD_REQUEST_CODE = 101;
    /**
     * On an OK result for this code, onActivityResult opens the bought board's card and may send a
     * purchase event.
     */
    private static final int REQUEST_CODE_BUY = 702;

    /**
     * Bundle key for the channel the user came from; it is attached to user events such as shares
     * and wallpaper installs.
     */
    public static final String USER_EVENT_CHANEL_TYPE = "USER_EVENT_CHANEL_TYPE";

    /**
     * Must be implemented by the host activity; onAttach throws if it is not.
     */
    public interface RecordFragmentListener {
        void onFragmentAttached();
        void openBoardTransition(String boardId, RecordCard.CardState cardState, ChanelType chanelType);
        void onFragmentDetached();
        void onRecordClosed();
    }

    @BindView(R.id.backButton)
    public ImageButton backButton;

    @BindView(R.id.moreText)
    public LottieButton moreButton;

    @BindView(R.id.activity_save_placeholder_image)
    public ImageView placeholderImage;

    @BindView(R.id.recyclerContent)
    public RecyclerView recyclerContent;

    /**
     * Null until showBoard runs; submitBoard and prepareWallpaper return early while it is null,
     * and onActivityResult defers analytics through analyticsPending.
     */
    public Board board;
    public Unbinder unbinder;
    public AlsoLikeRecordAdapter adapter;
    public RecordFragmentListener listener;
    /**
     * Header holder whose views bindRecordView and the share and wallpaper methods touch; most of
     * those methods read it without a null check.
     */
    public AlsoLikeRecordAdapter.RecordHolder holder;
    public File timelapseFile;
    /**
     * Set by showBoard once a share session has been started; share() clears it while it waits for
     * the encoder, which blocks repeated taps.
     */
    public boolean shareReady;
    public AnimationManager shareButtonAnimator;
    /**
     * Video exporter for the current replay; cancelAnimationTask drops it unless its encoder has
     * succeeded, and share() reports an error while it is null.
     */
    public VideoExporter shareSession;
    public boolean resumed = false;
    /**
     * Remembered across pause so onResume can restart the glitter stars that onPause cancelled.
     */
    public boolean glitterActive;
    /**
     * Also-like loading; kept so onDestroyView can dispose it.
     */
    public io.reactivex.disposables.Disposable subscription;
    public BoardPreviewCallback tracker;
    /**
     * When set, showBoard fades the submit layout in and re-enables the share buttons once the
     * board is bound.
     */
    public boolean submitPending;
    /**
     * Set when the wallpaper result arrives before the board is loaded; showBoard then sends the
     * analytics event.
     */
    public boolean analyticsPending;
    /**
     * Filled by the same AppUtils.getDeviceStateManager call as deviceStateStore; showBoard reads
     * the audio title file through it.
     */
    public DeviceStateManager gifStorage;
    public AccountStore ownerResolver;
    /**
     * Read from the arguments; when present showBoard shows a preview and watches this WorkManager
     * job instead of replaying the record.
     */
    public String animationWorkerId;
    public RecordsStore recordRepository;
    public Account account;
    public BoardUploader boardRepository;
    public ContextHolder wallpaperSource;
    public Toast mToast;
    /**
     * Selects the user or default record store and which set of buttons the share and wallpaper
     * code uses.
     */
    public boolean userContent;
    public boolean animatedBoard;
    public DeviceStateManager deviceStateStore;
    public Handler mainHandler;
    public ChanelType channelType;
    public PlaceholderImage placeholderAnimator;
    /**
     * Same list instance that bindRecordView may clear for looping personal animations.
     */
    public List<TimedFrame> drawActions;
    public boolean recordFinished;
    /**
     * Actions that must run on the main thread, such as the reload once the animation worker is done.
     */
    public final java.util.concurrent.Executor mActionQueue = app.ui.MainThreadExecutor.InstanceHolder.instance;

    /**
     * Export callback bound to this fragment; TimelapseSavedToast reads the fragment from it.
     */
    public abstract class ExportCallback implements app.ui.ExportCallback {
        /**
         * Set when the callback is created, so each callback keeps the fragment instance it was
         * made in.
         */
        public final RecordFragment mFragment = RecordFragment.this;
    }

    /**
     * Packs the board id, content flags, placeholder bitmap and channel into the arguments; no
     * worker id is written here, so a fragment made this way reads null for ANIMATION_WORKER_ID
     * and takes the replay path in showBoard.
     */
    public static RecordFragment newInstance(String boardId, boolean userContent, boolean animatedBoard,
                                             Bitmap placeholder, ChanelType chanelType) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BOARD_ID", boardId);
        bundle.putBoolean("BOARD_USER_CONTENT", userContent);
        bundle.putBoolean("ANIMATED_BOARD", animatedBoard);
        bundle.putParcelable("PLACEHOLDER_IMAGE", placeholder);
        bundle.putSerializable(USER_EVENT_CHANEL_TYPE, chanelType);
        AppController.log("RecordFragment boardId: " + boardId + " userContent: " + userContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails fast with a
        // RuntimeException.
        if (context instanceof RecordFragmentListener) {
            listener = (RecordFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RecordFragmentListener");
        }

        listener.onFragmentAttached();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_record, container, false);

        // ButterKnife fills the @BindView fields here; onDestroyView releases the binding through
        // unbinder.
        unbinder = ButterKnife.bind(this, view);
        tracker = new BoardPreviewCallback();
        // Handler on the main looper, used to post work from background callbacks; onDestroyView
        // clears its queue.
        mainHandler = new Handler(Looper.getMainLooper());

        return view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        channelType = (ChanelType) getArguments().getSerializable(USER_EVENT_CHANEL_TYPE);
        animationWorkerId = getArguments().getString("ANIMATION_WORKER_ID");
        userContent = getArguments().getBoolean("BOARD_USER_CONTENT", false);
        animatedBoard = getArguments().getBoolean("ANIMATED_BOARD", false);

        // Static boards get a 72 dp bottom margin on the percent layout; animated boards keep the
        // layout's own margins.
        if (!animatedBoard) {
            PercentRelativeLayout percentRelativeLayout = (PercentRelativeLayout) getView().findViewById(R.id.percent_layout);
            if (percentRelativeLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) percentRelativeLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) AppUtils.dpToPx(72.0f));
                percentRelativeLayout.requestLayout();
            }
        }

        // User content reads records from the user store and all other boards from the default
        // store, so loadRecord in showBoard looks in a different place for each.
        if (userContent) {
            this.recordRepository = AppUtils.getUserPrefs(getContext().getApplicationContext());
        } else {
            recordRepository = AppUtils.getDefaultPrefs(getContext().getApplicationContext());
        }
        boardRepository = AppUtils.getBoardStore(getContext().getApplicationContext());
        gifStorage = AppUtils.getDeviceStateManager(getContext().getApplicationContext());
        wallpaperSource = AppUtils.getSessionStore(getContext().getApplicationContext());
        ownerResolver = AppUtils.getReceiptStore(getContext().getApplicationContext());
        this.deviceStateStore = AppUtils.getDeviceStateManager(getContext().getApplicationContext());

        int padding = (int) getResources().getDimension(R.dimen.board_list_card_padding);
        // The stored view mode is used directly as the grid column count, both for the adapter and
        // for the layout manager.
        int columnCount = AppUtils.getSyncStore(getActivity().getApplicationContext()).getViewMode();
        adapter = new AlsoLikeRecordAdapter(padding, columnCount);
        adapter.listener = this;
        adapter.fragmentHost = this;
        // Animated boards put the adapter into compact mode; hasRecordHeader makes position 0 the
        // record header, which is why board positions are shifted by one elsewhere.
        adapter.compact = animatedBoard;
        adapter.hasRecordHeader = true;
        adapter.notifyDataSetChanged();

        // The cast assumes the RecyclerView's default item animator; turning off change animations
        // makes item updates rebind in place without a cross-fade.
        androidx.recyclerview.widget.DefaultItemAnimator anim = (androidx.recyclerview.widget.DefaultItemAnimator) recyclerContent.getItemAnimator();
        anim.setSupportsChangeAnimations(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        recyclerContent.setLayoutManager(layoutManager);
        // The span lookup gets the same column count, so the header and the board cells share one
        // grid.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, columnCount));
        recyclerContent.setItemViewCacheSize(10);
        recyclerContent.setHasFixedSize(true);
        recyclerContent.addItemDecoration(new GridItemDecoration(padding));
        recyclerContent.setAdapter(adapter);
        recyclerContent.addOnScrollListener(new RecordScrollListener(this));

        // A recycled bitmap cannot be drawn, so the placeholder is shown only when it is present
        // and still usable.
        Bitmap placeholder = (Bitmap) getArguments().getParcelable("PLACEHOLDER_IMAGE");
        if (placeholder != null && !placeholder.isRecycled()) {
            placeholderImage.setImageBitmap(placeholder);

            Drawable drawable = placeholderImage.getDrawable();
            if (drawable != null) {
                // Filtering off keeps scaled-up pixel art sharp instead of blurred.
                drawable.setFilterBitmap(false);
            }
            placeholderImage.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new SecondaryClickListener(this));

        shareButtonAnimator = new AnimationManager();

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Restarts playback only when a record view exists and is ready to start; the 400 ms delay
        // is posted on the view itself.
        if (holder != null
            && holder.recordView != null
            && holder.recordView.getCanStart()) {
            holder.recordView.postDelayed(new RecordResetRunnable(this), 400);

            // start saved glitter
            if (holder.glitterStars != null && glitterActive) {
                holder.glitterStars.startAnimation();
            }
        }
    }


    @Override
    public void onStop() {
        // Cancels the pending share session before stopping the share animations; a session whose
        // encoder already succeeded is kept.
        cancelAnimationTask();
        if (shareButtonAnimator != null) {
            shareButtonAnimator.stopAll();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Removing the update listeners before cancel stops the glitter animator from drawing
        // after pause; glitterActive is left set so onResume can restart it.
        if (holder != null
            && holder.glitterStars != null
            && holder.glitterStars.isAnimating()) {
            holder.glitterStars.animator.removeAllUpdateListeners();
            holder.glitterStars.animator.cancel();
        }
        super.onPause();
        // Cleared after super so bindRecordView does not schedule a refresh while paused.
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        // Tears down in order: the also-like stream, the encoder, the record view, queued handler
        // work, and finally the view bindings, so no callback touches unbound views.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        if (shareSession != null) {
            shareSession.cancel();
        }

        if (holder != null && holder.recordView != null) {
            holder.recordView.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The host hears of the detach while listener is still set; it is then nulled so later
        // callbacks cannot reach the old activity.
        listener.onFragmentDetached();
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        if (holder != null && holder.recordView != null) {
            holder.recordView.release();
        }
        super.onDestroy();
    }

    /**
     * Keeps shareSession only when its encoder reports success; any other state releases the muxer
     * and nulls the field, after which share() reports an error.
     */
    public final void cancelAnimationTask() {
        if (shareSession != null && !(shareSession.encoder != null && shareSession.encoder.succeeded)) {
            shareSession.releaseMuxer();
            shareSession = null;
        }
    }

    /**
     * boardPosition is an adapter position; the board list starts after the header, so position 3
     * reads board index 2. Card geometry and bitmaps are captured only when the cell is on screen,
     * otherwise the transition gets a null card state.
     */
    public final void openBoardCard(int boardPosition) {
        Board boardPos = adapter.getBoard(boardPosition - 1);
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerContent.getLayoutManager();
        boolean visible = boardPosition >= layoutManager.findFirstVisibleItemPosition()
                          && boardPosition <= layoutManager.findLastVisibleItemPosition();

        RecordCard.CardState cardState = null;
        if (visible) {
            AlsoLikeRecordAdapter.BoardHolder boardHolder = (AlsoLikeRecordAdapter.BoardHolder) recyclerContent.findViewHolderForAdapterPosition(boardPosition);

            cardState = new RecordCard.CardState();
            cardState.width = boardHolder.itemView.getWidth();
            cardState.height = boardHolder.itemView.getHeight();

            int[] locations = new int[]{0, 10000};
            // getLocationInWindow overwrites both entries with the cell's window coordinates,
            // which become the card's starting translation.
            boardHolder.itemView.getLocationInWindow(locations);

            locations[1] = (int) Math.ceil(locations[1] + 0.0f);
            cardState.translationX = locations[0];
            cardState.translationY = locations[1];
            // Copies of the gray and user images let the transition draw the card without
            // depending on the recycled cell.
            cardState.grayScaleBitmap = AppUtils.copyViewBitmap(boardHolder.grayImage);
            cardState.userColoredBitmap = AppUtils.copyViewBitmap(boardHolder.userImage);

            // Badge flags are read from what the cell currently shows, so the card matches the
            // visible badges.
            cardState.isAnimated = boardHolder.badgeAnimation.getVisibility() == View.VISIBLE;
            cardState.isHard = boardHolder.badgeHard.getVisibility() == View.VISIBLE;
            cardState.isPaid = boardHolder.badgePaid.getVisibility() == View.VISIBLE;
        }

        listener.openBoardTransition(boardPos.getId(), cardState, ChanelType.ALSO_LIKE_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handling by request code; whatever the branch, the system UI is hidden again at
        // the end.
        if (requestCode == BOARD_REQUEST_CODE) {
            new RatePrompt(getActivity()).showIfNeeded();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (board == null) {
                analyticsPending = true;
            } else {
                logWallpaperCreate();
            }
        } else if (requestCode == REQUEST_CODE_BUY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String targetBoard = data.getStringExtra("target_board_id");
                int position = -1;
                // indexOf gives -1 when the bought board is not in the list, and then no card is
                // opened; a found index is shifted by one for the header.
                if (adapter.boards != null) {
                    position = ((ArrayList) adapter.boards.getBoardIds()).indexOf(targetBoard);
                }
                if (position >= 0) {
                    openBoardCard(position + 1);
                }

                // A purchase event is sent only with a known channel and target board and when the
                // result carries a purchase model.
                if (channelType != null && targetBoard != null) {
                    if (data.hasExtra("PURCHASE_MODEL")) {
                        UserEventTracker.sendPurchase(
                                data.getStringExtra("target_board_id"),
                                ChanelType.ALSO_LIKE_RECORD,
                                (UserEventModel.Purchase) data.getSerializableExtra("PURCHASE_MODEL"));
                    }
                }

            }
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideSystemUi();
        }
    }

    public final void logWallpaperCreate() {
        // Clears the pending flag first so showBoard's later checks do not log the same event
        // twice.
        analyticsPending = false;
        Bundle bundle = new Bundle();
        // User content is logged under the literal string "null" instead of a board id.
        bundle.putString("BoardId", userContent ? "null" : board.getId());
        bundle.putString("Gif", board.isAnimated() ? "YES" : "NO");
        FirebaseAnalytics.getInstance(AppController.getContext()).logEvent("wallpaper_create", bundle);
    }

    /**
     * Does nothing without a board and shows an error when the board cannot be submitted. Personal
     * animated boards export a GIF and pass it to FileSaveFunction, others go straight to the
     * uploader. The result is observed on the main thread, with progress shown on subscribe and
     * the button restored on finish, and the stream is disposed with the fragment lifecycle.
     */
    public final void submitBoard() {
        Board board = this.board;
        if (board == null) {
            return;
        }
        if (!board.canBeSubmitted()) {
            showError(getString(R.string.default_error_text));
            return;
        }
        Single submit = (this.board.isPersonalWithAnimation()
                ? createGifFile().flatMap(new FileSaveFunction(this))
                : boardRepository.submit(this.board, null))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new RecordProgressConsumer(this))
                .doFinally(new SubmitButtonRunnable(this));
        ((SingleSubscribeProxy) submit.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle()))))
                .subscribe(new RecordSubmitSuccessConsumer(this), new RecordErrorConsumer(this));
    }

    /**
     * Each export writes the same sandbox.gif in the app cache, so a later export replaces an
     * earlier file; the work runs on the RxJava io scheduler.
     */
    public final Single<File> createGifFile() {
        ExportRequest request = new ExportRequest(AppUtils.getSettingsStore(AppController.getContext()), board,
            new File(AppController.getContext().getCacheDir(), "sandbox.gif"));
        GifExportTask task = new GifExportTask(request);
        return Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The board is read through AnimationDataLoader with the shared IO transformer and delivered
     * to showBoard; no error consumer is given.
     */
    public final void loadBoard(final String boardId) {
        Single upload = Single.fromCallable(new AnimationDataLoader(boardRepository, boardId)).compose(SingleIoTransformer.instance);
        ((SingleSubscribeProxy) upload.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle()))))
                .subscribe((io.reactivex.functions.Consumer<Board>) this::showBoard);
    }


    @SuppressLint("CheckResult")
    public final void showBoard(final Board board) {
        // The board may arrive after the fragment was removed, so nothing is touched unless it is
        // still added.
        if (!isAdded()) {
            return;
        }
        try {
            final List<TimedFrame> frames;
            this.board = board;

            // The early return skips record decoding, the share session and also-like loading
            // while the animation worker runs.
            if (animationWorkerId != null) {
                // animation is still being generated: show the preview and observe the worker
                showPreviewPlaceholder();
                observeWorkInfo();
                return;
            }
            // A missing record or one without actions yields an empty action array, which decodes
            // to an empty frame list.
            final Record record = recordRepository.loadRecord(board.getId());
            long[] actions;
            if (record != null && record.getActions() != null) {
                actions = record.getActions();
            } else {
                actions = new long[0];
            }
            // decode for record drawing
            frames = AppUtils.decodeRecords(actions);
            this.drawActions = frames;

            // Reloads device state before reading the timelapse acceleration flags; a missing
            // config gives a default Acceleration, so its defaults decide.
            DeviceStateManager stateManager = this.deviceStateStore;
            stateManager.loadDeviceState();
            DeviceStateModel state = stateManager.deviceState;
            DeviceStateModel.Acceleration acceleration;
            if (state != null && state.getFeatures() != null
                    && stateManager.deviceState.getFeatures().getTimelapseTitles() != null) {
                acceleration = stateManager.deviceState.getFeatures().getTimelapseTitles().getAcceleration();
            } else {
                acceleration = null;
            }
            if (acceleration == null) {
                acceleration = new DeviceStateModel.Acceleration();
            }
            // Frame delays are rebalanced for static boards when the static flag is on and for
            // animated boards when the animation flag is on.
            if ((!board.isAnimated() && acceleration.getStatic())
                || (board.isAnimated() && acceleration.getAnimation())) {
                FrameDelayBalancer balancer = new FrameDelayBalancer(frames);
                balancer.balance();
            }

            // Binding may empty frames and turn on looping for personal animations, which is why
            // the next check also reads holder.recordView.loop.
            bindRecordView(board, frames);

            if (analyticsPending) {
                logWallpaperCreate();
            }

            // A share video is prepared when there are frames to replay or the view loops; any
            // exception while starting the exporter leaves shareSession null.
            if (frames.size() > 0 || holder.recordView.loop) {

                VideoExporter exporter = shareSession = new VideoExporter();
                try {
                    byte[] audioBytes = null;
                    try {
                        // Missing or unreadable audio only leaves audioBytes null, so the video is
                        // still built, without sound.
                        File audioFile = gifStorage.deviceStateStorage.getTitleFile();
                        if (audioFile.exists()) {
                            try (InputStream fis = new FileInputStream(audioFile)) {
                                audioBytes = AppUtils.readStreamBytes(fis);
                            }
                        }
                    } catch (IOException ioException) {
                        timber.log.Timber.e(ioException);
                    }

                    exporter.createVideoFromBoard(frames, board, audioBytes, getActivity());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    shareSession = null;
                }

                // Two seconds after binding, on the main thread, cancelAnimationTask drops the
                // exporter unless its encoder has succeeded; the timer is disposed at ON_STOP.
                io.reactivex.Completable timer = io.reactivex.Completable.timer(2000L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                ((com.uber.autodispose.CompletableSubscribeProxy) timer.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                        Lifecycle.Event.ON_STOP))))
                        .subscribe(this::cancelAnimationTask, timber.log.Timber::e);
                // Set even when the exporter failed; share() then finds shareSession null and
                // shows the error.
                shareReady = true;
            }

            if (submitPending) {
                submitPending = false;
                // Cancelling any running fade first lets the new 300 ms fade to full alpha start
                // from the current value.
                holder.submitLayout.animate().cancel();
                holder.submitLayout.animate().alpha(1).setDuration(300).start();
                setButtonsEnabled(getShareButtons(), true);
            }

            if (analyticsPending) {
                logWallpaperCreate();
            }

            // Also-like boards load only for boards not made by the user; the list is on by
            // default and device state can turn it off.
            if (!board.createdByUser()) {
                boolean alsoLikeRecordEnabled = true;
                DeviceStateModel deviceState = deviceStateStore.deviceState;
                if (deviceState != null && deviceState.getAlsoLike() != null && deviceState.getAlsoLike().getRecord() != null) {
                    alsoLikeRecordEnabled = deviceState.getAlsoLike().getRecord().isEnabled();
                }

                // load boards for the also-like list
                if (alsoLikeRecordEnabled) {
                    String boardId = board.getId();
                    // Kept in subscription so onDestroyView can dispose it; errors go to the
                    // global RxJava handler.
                    subscription = AppUtils.getBoardsRepository(AppController.getContext())
                            .loadAlsoLikeBoards(boardId, 60, true, Collections.<String>emptyList())
                            .subscribe(new AlsoLikeConsumer(this), io.reactivex.plugins.RxJavaPlugins::onError);

                }
            }

            // The UI effect is loaded only for boards that allow it.
            if (board.canUseUIEffect()) {
                loadRecordStats();
            }

        } catch (Exception exception) {
            showError(getString(R.string.default_error_text));
            timber.log.Timber.e(exception);
        }

    }

    /**
     * Reads the effect locally first and falls back to the remote source only if that fails; the
     * result goes to EffectConsumer and the stream is disposed at ON_DESTROY.
     */
    public final void loadRecordStats() {
        UIEffectSource effectSource = AppUtils.getRemoteStore(AppController.getContext());
        String boardId = board.getId();
        Single localEffect = Single.fromCallable(new UIEffectLoader(effectSource, boardId)).compose(SingleIoTransformer.instance);
        Single remoteEffect = effectSource.loadEffect(boardId);
        Single effect = localEffect.onErrorResumeNext(remoteEffect);
        ((SingleSubscribeProxy) effect.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
                .subscribe(new EffectConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
    }

    /**
     * Needs holder.recordView to exist. Color animation data is decoded first; for personal
     * animated boards it is decoded again and replaces that source, and when it has more than one
     * frame the action list is cleared and the view loops.
     */
    public final void bindRecordView(final Board board, List<TimedFrame> actions) {
        RecordView recordView = holder.recordView;
        byte[] animationData = board.getAnimationData();
        recordView.board = board;
        recordView.frames = actions;

        if (animationData != null && board.isAllowedColorAnimation()) {
            recordView.frameSource = WebPAnimatedDecoder.decode(animationData);
        }

        if (animationData != null && board.isPersonalWithAnimation()) {
            WebPAnimatedDecoder frameSource = WebPAnimatedDecoder.decode(animationData);
            recordView.frameSource = frameSource;
            if (frameSource != null && frameSource.frameCount() > 1) {
                // draw the animation only
                actions.clear();
                recordView.loop = true;
            }
        }

        // Playback state is reset only when there is something to play: a new frame buffer, frame
        // index 0 and a fresh single-thread executor.
        if (actions.size() != 0 || recordView.loop) {
            recordView.lastFrame = null;
            Board.BoardContent content = board.getContent();
            int width = content.getWidth();
            int height = content.getHeight();
            // The smaller ratio makes the whole board fit: a 1080 by 1200 view and a 60 by 80
            // board give 1080/60 = 18 and 1200/80 = 15, so the scale is 15.
            recordView.scale = Math.min(recordView.viewWidth / width, recordView.viewHeight / height);
            // Secret boards and boards without a gray preview get no background.
            Bitmap background = board.getPreviewGray() != null && !board.isSecret()
                    ? AppUtils.withBackgroundAndAlpha(board.getPreviewGray(), 0.2f, -1) : null;
            recordView.currentFrame = recordView.new PlaybackFrame(width, height, background);
            recordView.canStart = true;
            recordView.frameIndex = 0;
            recordView.executor = Executors.newSingleThreadExecutor();
        }

        final Board.Copyright copyright = board.getCopyright();
        if (copyright != null && copyright.isValid()) {
            holder.copyrightText.setVisibility(View.VISIBLE);
            holder.copyrightText.setAlpha(0);
            holder.copyrightText.animate().setDuration(300).alpha(1).start();

            if (copyright.getUri() != null) {
                String copyrightText = copyright.getName();
                String text = String.format(getResources().getString(R.string.record_copyright_placeholder), copyrightText);
                // The underline runs from the first place the name appears in the formatted text
                // to the end of that text; the touch listener handles taps on it.
                int urlStartPosition = text.indexOf(copyrightText);
                SpannableString stringHut = new SpannableString(text);
                stringHut.setSpan(new UnderlineSpan(), urlStartPosition, text.length(), 0);
                holder.copyrightText.setText(stringHut);
                holder.copyrightText.setOnTouchListener(new CopyrightTouchListener(this, copyright));
            } else {
                String copyrightText = copyright.getName();
                String text = String.format(getResources().getString(R.string.record_copyright_placeholder), copyrightText);
                holder.copyrightText.setText(text);
            }
        }

        // Personal animated boards keep their placeholder visible at this point.
        if (!board.isPersonalWithAnimation()) {
            hidePlaceholder();
        }

        // A refresh is scheduled only while resumed; onResume schedules its own reset otherwise.
        if (resumed) {
            holder.recordView.postDelayed(new RefreshRecordAction(this), 400);
        }

        if (this.board.isAnimated()) {
            // An animated board whose colored pixel count differs from its total, or that has any
            // mistakes, cannot be set as wallpaper, and its button is dimmed to 0.2 alpha.
            if (this.board.getStat().getNonZeroPixels() != this.board.getStat().getNonZeroPixelsColored()
                || this.board.getStat().getMistakeCount() != 0) {
                holder.buttonWallpaper.setEnabled(false);
                holder.buttonWallpaper.setAlpha(0.2f);
            }
        }
    }

    /**
     * Called after the record view was reset on resume: the replay starts again from where it stood.
     */
    public final void onRecordViewReset() {
        if (holder != null && holder.recordView != null) {
            holder.recordView.refresh();
        }
    }

    public final void setButtonsEnabled(LottieButton[] buttons, boolean enabled) {
        for (LottieButton lottieButton : buttons) {
            lottieButton.setEnabled(enabled);
        }
    }

    /**
     * User-content buttons plus the top more button; holder must be set.
     */
    public final LottieButton[] getShareButtons() {
        return new LottieButton[]{
                holder.submitButton,
                holder.shareButton,
                holder.buttonPersonalInstagram,
                holder.buttonPersonalWallpaper,
                moreButton};
    }

    public final LottieButton getWallpaperButton() {
        LottieButton wallpaperButton = holder.buttonWallpaper;
        // User content uses the personal wallpaper button, other boards the regular one.
        if (userContent) {
            wallpaperButton = holder.buttonPersonalWallpaper;
        }
        return wallpaperButton;
    }

    /**
     * User content toggles the personal share set; other boards toggle gallery, INSTAGRAM, default
     * share and wallpaper buttons.
     */
    public final void setShareButtonsEnabled(boolean enable) {
        if (userContent) {
            setButtonsEnabled(getShareButtons(), enable);
        } else {
            LottieButton[] buttons = new LottieButton[] {holder.saveToGalleryButton, holder.shareToInstagram, holder.defaultShareButton,  holder.buttonWallpaper};
            setButtonsEnabled(buttons, enable);
        }
    }

    /**
     * Three cases: no session shows an error, a finished file is shared at once, and otherwise the
     * tapped button (or the more button when none is given) animates, the share buttons are
     * disabled and ShareFileCallback takes over when the encoder finishes.
     */
    public final void share(View selectedView, SHARE_TARGET target) {
        if (shareSession == null) {
            showError(getString(R.string.default_error_text));
            return;
        }

        // A share already waiting for the encoder has cleared shareReady, so further taps return
        // here.
        if (!shareReady) {
            return;
        }
        if (shareSession.outputFile != null) {
            shareToTarget(target, shareSession.outputFile);
        } else {
            shareReady = false;
            if (selectedView == null) {
                shareButtonAnimator.startAnimation(moreButton, true);
            } else if (selectedView instanceof LottieAnimationView) {
                shareButtonAnimator.startAnimation((LottieAnimationView) selectedView, true);
            }
            setShareButtonsEnabled(false);
            shareSession.finishListener = new ShareFileCallback(this, selectedView, target);
        }
    }

    public final void shareToTarget(SHARE_TARGET target, File file) {

        // A null file from the encoder or a permission retry ends in the generic error.
        if (file == null) {
            showError(getString(R.string.default_error_text));
            return;
        }

        switch (target) {
            case DEFAULT:
                String shareText = getString(R.string.share_video_title);
                // The file is exposed through a FileProvider content URI with a read grant so the
                // receiving app can open it.
                Uri uri = FileProvider.getUriForFile(getContext(), "sandbox.art.sandbox.movie_provider", file);

                UserEventTracker.sendTimelapseShared(board.getId(), channelType, "");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                sendIntent.putExtra(Intent.EXTRA_TITLE, shareText);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "share"));

                break;
            case INSTAGRAM:
                // Targets one package only: the intent is fixed to the first matching activity,
                // and without a match the user sees the not-installed message.
                String filePath = file.getAbsolutePath();
                boolean installed = false;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                Uri uriInstagram = Uri.fromFile(new File(filePath));
                share.putExtra(Intent.EXTRA_STREAM, uriInstagram);
                share.setPackage("com.instagram.android");
                PackageManager pm = getContext().getPackageManager();
                List<ResolveInfo> matches = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.startsWith("com.instagram.android")) {
                        share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        installed = true;
                        break;
                    }
                }

                if (installed) {
                    UserEventTracker.sendTimelapseShared(board.getId(), channelType, "instagram");
                    startActivity(share);
                } else {
                    showError(getString(R.string.share_instragram_not_installed));
                }
                break;
            case GALLERY:
                saveTimelapseToMovies(file);
                break;
        }

    }

    /**
     * Without storage permission it asks for PERMISSION_TIMELAPSE and stops; the grant handler
     * calls it again with the exporter's output file. The copy is named sandbox_timelapse plus the
     * current millisecond count and .mp4 in the public Movies folder.
     */
    public final void saveTimelapseToMovies(File file) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_TIMELAPSE);
        } else if (!AppUtils.isExternalStorageMounted()) {
            showError(getString(R.string.share_instragram_external_storage_not_writable));
        } else {
            String resultPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES).getAbsolutePath()
                                + "/sandbox_timelapse"
                                + System.currentTimeMillis() +".mp4";
            AppUtils.copyFileWithCallback(file.getAbsolutePath(),
                    resultPath, new ExportCallback() {
                        @Override
                        public void onFile(final File file) {
                            // The media scan broadcast makes the new file show up in gallery apps.
                            RecordFragment.this.getContext()
                                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            // Posted through mainHandler so the toast runs on the main thread
                            // whichever thread the copy reports on.
                            RecordFragment.this.mainHandler.post(new TimelapseSavedToast(this));
                        }

                        @Override
                        public void onError(String error) {
                            RecordFragment.this.showError(RecordFragment.this.getString(R.string.default_error_text));
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public final void setWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppController.getContext());
        Bitmap userMask = board.getPreviewUserMask();

        WallpaperBackground wallpaperBackground
                = new WallpaperBackground(AppController.getContext(), userMask);

        LottieButton buttonWallpaper = getWallpaperButton();
        io.reactivex.Completable install = io.reactivex.Completable.fromCallable(
                new WallpaperCallable(this, wallpaperManager, wallpaperBackground))
                .compose(IoSchedulerTransformer.instance)
                .doOnSubscribe(new WallpaperInstallProgressConsumer(this, buttonWallpaper))
                .doFinally(new RecordDelayedRunnable(this, buttonWallpaper));
        ((com.uber.autodispose.CompletableSubscribeProxy) install.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle()))))
                .subscribe(new WallpaperInstalledAction(this),
                    new WallpaperInstallErrorConsumer(this));
    }

    /**
     * Without a board it does nothing. Animated boards copy their animation file for the live
     * wallpaper, static boards on KitKat or on O and later save the user mask the same way, and
     * all other versions call setWallpaper directly. The wallpaper event is sent once the branch
     * has started, before its result is known.
     */
    public final void prepareWallpaper() {

        if (board == null) {
            return;
        }

        if (board.isAnimated() || board.isPersonalWithAnimation()) {
            LottieButton buttonWallpaper = getWallpaperButton();
            File gif;
            // Personal content reads its animation file from the board store, other boards from
            // the boards repository.
            if (board.hasProperty(Board.Property.PERSONAL_CONTENT)) {
                gif = AppUtils.getBoardStore(AppController.getContext()).getAnimationFile(board.getId());
            } else {
                gif = AppUtils.getBoardsRepository(AppController.getContext()).getAnimationFile(board);
            }

            Single copy = Single.fromCallable(new LiveWallpaperCopyCallable(wallpaperSource, gif))
                    .compose(SingleIoTransformer.instance)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSuccess(new WallpaperSaveConsumer(gif))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ShareButtonHandler(this, buttonWallpaper))
                    .doFinally(new ButtonRevealRunnable(this, buttonWallpaper));
            ((SingleSubscribeProxy) copy.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle()))))
                    .subscribe(new LiveWallpaperConsumer(this),
                            new ErrorReportConsumer(this));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LottieButton buttonWallpaper = getWallpaperButton();
            // Static path: the mask is saved off the main thread, WallpaperSetter runs on success
            // on the io scheduler, and the button updates run on the main thread.
            Single save = Single.fromCallable(
                new StaticWallpaperSaveCallable(wallpaperSource, board.getPreviewUserMask()))
                    .compose(SingleIoTransformer.instance)
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSuccess(WallpaperSetter.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ButtonProgressConsumer(this, buttonWallpaper))
                    .doFinally(new ButtonRevealTask(this, buttonWallpaper));
            ((SingleSubscribeProxy) save.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle()))))
                    .subscribe(new LiveWallpaperConsumer(this),
                       new StaticWallpaperErrorConsumer(this));
        } else {
            setWallpaper();
        }

        UserEventTracker.send(board.getId(), UserEventType.COLORING_WALLPAPERED, channelType, new UserEventModel());
    }

    public final void showPreviewPlaceholder() {
        // Without a user mask nothing changes and the record view stays visible.
        if (board.getPreviewUserMask() != null) {
            holder.placeholderImage.setVisibility(View.VISIBLE);

            placeholderAnimator = new PlaceholderImage(holder.placeholderImage, null, board.getPreviewUserMask());
            placeholderAnimator.startPlaceholderAnimation();
            // INVISIBLE keeps the record view's size in the layout while the placeholder animates
            // over it.
            holder.recordView.setVisibility(View.INVISIBLE);
        }
    }

    public final void hidePlaceholder() {
        // Only alpha changes, so the placeholder keeps its visibility and space but no longer
        // shows.
        holder.placeholderImage.setAlpha(0f);
    }

    public final void observeWorkInfo() {
        // query the state of the animation worker and observe it as LiveData
        UUID animId = UUID.fromString(animationWorkerId);
        androidx.lifecycle.LiveData<androidx.work.WorkInfo> mOutputLiveData = androidx.work.WorkManager.getInstance(AppController.getContext()).getWorkInfoByIdLiveData(animId);
        // Observed with this fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        mOutputLiveData.observe(this, new WorkInfoObserver(this));
    }

    public final void showAlsoLikeButton() {
        // Returns when there is no holder or the button is already visible, so repeated scroll
        // callbacks start the fade only once.
        if (holder == null || holder.alsoLikeButtonLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        holder.alsoLikeButtonLayout.setVisibility(View.VISIBLE);
        holder.alsoLikeButtonLayout.animate().alpha(1).setDuration(300).start();
        // Overscroll effects appear only when the grid content can actually scroll.
        recyclerContent.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_TIMELAPSE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (shareSession != null) {
                        saveTimelapseToMovies(shareSession.outputFile);
                    }
                }
                break;
            case PERMISSION_SET_WALLPAPER:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper();
                }
                break;
            case PERMISSION_SAVE_TO_GALLERY:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveToGallery();
                }

        }

    }

    /**
     * Checks permission and storage like saveTimelapseToMovies. With an existing timelapseFile the
     * dialog shows done at once; otherwise a GIF is exported and stored by
     * SaveGifToGalleryFunction while the dialog shows loading. The dialog observes the fragment
     * lifecycle and the export is disposed at ON_STOP.
     */
    public final void saveToGallery() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_SAVE_TO_GALLERY);

        } else if (!AppUtils.isExternalStorageMounted()) {
            showError(getString(R.string.share_instragram_external_storage_not_writable));

        } else {
            final PopupDone dialogFragment = new PopupDone(getActivity(), true);
            getLifecycle().addObserver(dialogFragment);

            if (timelapseFile != null) {
                // use existing file
                dialogFragment.showDone();
            } else {
                dialogFragment.showLoading();
                Single export = createGifFile()
                        .flatMap(SaveGifToGalleryFunction.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(new RecordFragmentConsumer(this))
                        .doFinally(new RefreshRunnable(this));
                ((SingleSubscribeProxy) export.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                        Lifecycle.Event.ON_STOP))))
                        .subscribe(new SaveFileConsumer(this, dialogFragment),
                                new PopupErrorHandler(this, dialogFragment));
            }
        }
    }
}
