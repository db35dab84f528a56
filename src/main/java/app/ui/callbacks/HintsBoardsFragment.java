/*
 * Shows a feed of boards with a row of hints above it, and keeps both in step with storage,
 * account and API events. Board pages come from two paths. loadFirstPage calls the repository
 * directly, and loadData combines a cached source with a remote source or a next-page source. Each
 * page reaches onResultLoaded, which either applies it to the adapter through applyResult or keeps
 * it as lastResult until checkFeedReady can call the activity's onNegative. Hints come from
 * device-state streams mapped through HintsBoardsLoader and land in hints and boardsById.
 * applyHints then pushes them to the shared view model and both adapters. Interval timers tied to
 * lifecycle events drive the periodic refreshes.
 */
package app.ui.callbacks;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.appcenter.analytics.Analytics;
import com.squareup.picasso.Picasso;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.adapters.HintsAdapter;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.api.models.MetaModel;
import sandbox.art.sandbox.api.models.SourceModel;
import sandbox.art.sandbox.events.AccountEvent;
import sandbox.art.sandbox.events.HintEvent;
import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.FeedMeta;
import sandbox.art.sandbox.repositories.entities.Hints;
import sandbox.art.sandbox.user_events.entety.ChanelType;

import app.board.preview.CollectionAdapter;
import app.board.AppSettings;
import app.boards.BoardsFetchSubscriber;
import app.boards.BoardListResult;
import app.boards.BoardListStoreFallback;
import app.boards.BoardPublishMapper;
import app.boards.CommonPreferences;
import app.boards.DeviceStateManager;
import app.boards.FeedMetaLoader;
import app.boards.ListenerRegistry;
import l.a.a.l.executors.DefaultExecutor;
import app.boards.index.PageCursor;
import app.boards.tasks.LoadBoardContentTask;
import l.a.a.l.items.ListItem;
import app.core.AppController;
import app.core.ClientHolder;
import app.event.BoardStorageEvent;
import app.event.LabelledIndex;
import app.event.PlaceholderEvent;
import app.image.AppUtils;
import app.drawing.callbacks.GameNavigator;
import app.viewmodel.SandboxViewModel;
import app.ui.callbacks2.DialogCallbacks;
import app.ui.callbacks2.ToggleCallbacks;
import app.ui.DrawUtils;

public class HintsBoardsFragment extends BoardsListFragment implements HintsAdapter.HintListener {
    /**
     * Offset passed to loadBoards when requesting the first page.
     */
    public static final int NO_OFFSET = 0;
    /**
     * Set by onStop and cleared by onResume, so the one-second refresh timer restarts only after
     * the fragment has actually been stopped.
     */
    public boolean wasStopped = false;
    public HintsAdapter hintsAdapter;
    public boolean isLoading;
    /**
     * In-flight first-page request from loadFirstPage; onStop marks it running, cancels each of
     * its retrofit calls and drops the reference.
     */
    public ListenerRegistry activeRequest;
    public BoardsRepository.BoardListsSourceType sourceType = BoardsRepository.BoardListsSourceType.UNKNOWN;
    /**
     * Rebuilt by indexBoards; applyHints hands this same map object to the view model and
     * hintsAdapter, so clearing or refilling it changes what they hold too.
     */
    public Map<String, Board> boardsById = new HashMap<>();
    /**
     * Cleared at the start of each loadData; read by buildFeedMeta and by applyResult to locate
     * the page being replaced.
     */
    public BoardListResult previousResult = null;
    /**
     * Subscription from loadHints; a new hints stream starts only when this is null or already
     * disposed, so repeated calls do not stack streams.
     */
    public io.reactivex.disposables.Disposable pendingRequest;
    public Hints hints;
    /**
     * Either this or hasCachedError lets checkFeedReady proceed without loaded hints.
     */
    public Throwable lastError;
    public boolean hasCachedError;
    /**
     * Hints and their boards kept aside until applyPendingData applies them and clears this field.
     */
    public Pair<Hints, List<Board>> pendingData;
    public SandboxViewModel hintsViewModel;
    /**
     * Gate in checkFeedReady: set at once unless this is a first start, where the device-state
     * flow decides.
     */
    public boolean isReadyToShow;
    /**
     * Time of the last refresh scheduled by onApiEvent, used to allow at most one every ten
     * seconds.
     */
    public long lastApiEventTime;
    public AppSettings appSettings;
    /**
     * Ids whose content load onResultLoaded has already started; synchronized because the load
     * tasks run on an executor.
     */
    public final Set<String> loadedBoardIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Newest page seen while not in loading mode; never replaced by an empty page once it holds
     * boards.
     */
    public BoardListResult lastResult;
    /**
     * One-shot flag so onNegative is sent to the activity at most once.
     */
    public boolean restoreTriggered = false;

    public long lastRefreshTime;
    public long lastLoadTime;
    public int pageOffset = 0;
    /**
     * Taken from result.isFeedV2(); when true, loadData pages from the cursor with a deferred
     * next-page request instead of merging a remote fetch.
     */
    public boolean hasMorePages = false;
    public androidx.appcompat.app.AlertDialog lifecycleHelper;
    public boolean isAttached;
    /**
     * Records a loadData call that arrived while a refresh was pending in loading mode.
     */
    public boolean pendingReload;
    /**
     * When set, one extra item is requested (41 instead of 40) and applyResult drops the first
     * item of the new page and of the previous page's ids.
     */
    public boolean restoreCursor;
    public DeviceStateManager deviceStateRepository;

    /**
     * True only when the host is MainScreenActivity and it has no fragment tagged "HINTS"; any
     * other host gives false.
     */
    public boolean hasHintsTab() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof MainScreenActivity) {
            MainScreenActivity mainScreenActivity = (MainScreenActivity) activity;
            return mainScreenActivity.getSupportFragmentManager().findFragmentByTag("HINTS") == null;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a stop, starts a one-second interval that feeds RefreshTrigger on the main thread
        // until the next ON_STOP; errors go to RefreshErrorIgnorer.
        if (wasStopped) {
            wasStopped = false;
            io.reactivex.Observable observable = io.reactivex.Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_STOP;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            ((com.uber.autodispose.ObservableSubscribeProxy) observable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                    .subscribe(new RefreshTrigger(this), RefreshErrorIgnorer.INSTANCE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
        // Sets the registry's isRunning flag before cancelling its calls, then drops it so nothing
        // later tries to cancel it again.
        ListenerRegistry listenerRegistry = this.activeRequest;
        if (listenerRegistry != null) {
            listenerRegistry.isRunning.set(true);
            for (retrofit2.Call call : listenerRegistry.listeners) {
                call.cancel();
            }
            this.activeRequest = null;
        }
    }

    @SuppressLint("CheckResult")
    public final void loadHints() {
        // Hints pipeline: device states pass DeviceStatePredicate, become a Single via
        // DeviceStateMapper, then HintsBoardsLoader fetches the hints and boards. The pair reaches
        // HintsPairConsumer on the main thread until ON_DESTROY, and errors are only logged.
        io.reactivex.disposables.Disposable request = this.pendingRequest;
        if (request == null || request.isDisposed()) {
            io.reactivex.Observable states = deviceStateRepository.getDeviceStateObservable();
            DeviceStatePredicate predicate = new DeviceStatePredicate(this);

            io.reactivex.Observable observable = states.filter(predicate)
                    .flatMapSingle(DeviceStateMapper.instance)
                    .flatMapSingle(new HintsBoardsLoader(this))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            this.pendingRequest = ((com.uber.autodispose.ObservableSubscribeProxy) observable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                    .subscribe(new HintsPairConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadData() {
        // Example: with isLoading false and lastResult already set, nothing is requested. With
        // isLoading true and refreshPending true, pendingReload is set and the call returns.
        boolean loading = this.isLoading;
        if (!loading && this.lastResult != null) {
            return;
        }
        if (refreshPending) {
            if (loading) {
                this.pendingReload = true;
            }
            return;
        }
        this.pendingReload = false;
        // Marks the refresh as pending before the streams start, so a second call returns early
        // until this one finishes.
        refreshPending = true;
        previousResult = null;
        adapter.setLoadingEnabled();
        timber.log.Timber.d("[loadItems] nextCursor: " + pendingTargetId + " restoreCursor: " + restoreCursor);
        // Page size; raised to 41 below for restoreCursor to make up for the item applyResult
        // drops.
        int limit = 40;
        io.reactivex.Flowable source;
        if (hasMorePages) {
            String cursor = pendingTargetId;
            // concat subscribes to the deferred LoadPageCallable only after the cached page
            // completes, so cached results always arrive first on this path.
            io.reactivex.Flowable<BoardListResult> cachedSource = createCachedBoardsSource(40, cursor);
            LoadPageCallable nextPage = new LoadPageCallable(this, cursor);
            source = io.reactivex.Flowable.concat(cachedSource, io.reactivex.Flowable.defer(nextPage));
        } else {
            if (restoreCursor) {
                limit = 41;
            }
            String cursor = pendingTargetId;
            io.reactivex.Flowable<BoardListResult> cachedSource = createCachedBoardsSource(limit, cursor);
            io.reactivex.Flowable<BoardListResult> remoteSource = createBoardsSource(limit, cursor);
            // Merge the cached and the remote source, at most two at a time
            source = io.reactivex.Flowable.merge(cachedSource, remoteSource);
        }
        io.reactivex.Scheduler mainThread = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        io.reactivex.Flowable observed = source.observeOn(mainThread);
        // After filtering, every result from both sources is gathered into one list.
        // BoardListsConsumer gets that list once when all sources complete, LoadFinallyRunnable
        // runs on completion, error or disposal, and errors go to CrashReportingConsumer.
        io.reactivex.Flowable filtered = observed.filter(BoardSourceFilter.INSTANCE);
        io.reactivex.Flowable withFinally = filtered.doFinally(new LoadFinallyRunnable(this));
        Callable callable = ArrayList::new;
        io.reactivex.functions.BiConsumer collector = (io.reactivex.functions.BiConsumer<ArrayList, BoardListResult>) ArrayList::add;
        io.reactivex.Single collected = withFinally.collect(callable, collector);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((com.uber.autodispose.SingleSubscribeProxy) collected.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                .subscribe(new BoardListsConsumer(this), CrashReportingConsumer.INSTANCE);
    }

    public final void applyHints() {
        // Publishes to the view model first, then points hintsAdapter at the same map and hints
        // before redrawing both adapters.
        adapter.logState("hintsLoaded");
        hintsViewModel.hintsData.setValue(hints);
        hintsViewModel.boardsData.setValue(boardsById);
        hintsAdapter.boardsById = boardsById;
        hintsAdapter.hints = hints;
        hintsAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearTargetId() {
        // Resets the cursor and offset so the next load starts from the first page.
        pendingTargetId = null;
        pageOffset = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHintEvent(final HintEvent event) {
        // Only VIEWED events matter; a hint is marked selected and redrawn just once, even if the
        // event repeats.
        if (event.action == HintEvent.Action.VIEWED
                && hintsAdapter != null) {
            final int position = hintsAdapter.indexOfBoard(event.boardId);
            if (position != -1) {
                final Hints.Hint hint = hintsAdapter.getHint(position);
                if (!hint.isSelected()) {
                    hint.setSelected(true);
                    hintsAdapter.notifyItemChanged(position);
                }
            }

            // Scrolls the hints row to the viewed board, skipped if the recycler is not yet
            // created.
            final int scrollPosition = hintsAdapter.indexOfBoard(event.boardId);
            if (scrollPosition != -1) {
                final RecyclerView recyclerView = adapter.hintsRecycler;
                if (recyclerView != null) recyclerView.scrollToPosition(scrollPosition);
            }

            // Saves the current hints, including the new selection, to the preview cache so the
            // viewed state persists.
            AppUtils.getPreviewCache(AppController.getApplication()).saveHints(hints);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiEvent(final LabelledIndex event) {
        // Only index 200 counts, and only while the adapter is not loading. Example: events at 0
        // s, 4 s and 12 s schedule at 0 s and 12 s, because 4 s is within the ten-second window.
        if (event.index == 200) {
            if (!adapter.loadingEnabled && System.currentTimeMillis() - lastApiEventTime > 10000L) {
                scheduleDelayedRefresh();
                lastApiEventTime = System.currentTimeMillis();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Acts only when boards are already shown. It clears the list and paging, scrolls the
        // hints row to its start, then reloads both the first page and the hints.
        if (adapter.getDataCount() > 0) {
            pendingTargetId = null;
            pageOffset = 0;
            adapter.clearBoards();
            adapter.setLoadingEnabled();
            if (hintsAdapter != null && hintsAdapter.getItemCount() > 0) {
                final RecyclerView recyclerView = adapter.hintsRecycler;
                if (recyclerView != null) recyclerView.scrollToPosition(0);
            }
            loadFirstPage();
            loadHints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(PlaceholderEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoardEvent(final BoardStorageEvent event) {
        // Needs an attached activity and a valid board id; the inherited onStorageEvent runs first
        // so the main list updates before the hints row.
        if (getActivity() == null) return;
        if (!DrawUtils.isValidObjectId(event.boardId)) return;
        onStorageEvent(event);

        // Only UPDATE and UPDATE_ANIMATION events refresh a hint tile, and only for a board
        // present in the hints row.
        if (event.action == StorageEvent.Action.UPDATE
                || event.action == StorageEvent.Action.UPDATE_ANIMATION) {
            final int position = hintsAdapter.indexOfBoard(event.board.getId());
            if (position != -1) {
                boardsById.put(event.boardId, event.board);
                CollectionAdapter boardsAdapter = this.adapter;
                Board board = event.board;
                RecyclerView hintsRecycler = boardsAdapter.hintsRecycler;
                if (hintsRecycler != null) {
                    HintsAdapter.ViewHolder holder = (HintsAdapter.ViewHolder) hintsRecycler.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        // Writes the new user mask into the visible tile at once, with filtering
                        // off so scaled pixels stay sharp.
                        BitmapDrawable drawable = new BitmapDrawable(boardsAdapter.activity.getResources(),
                                board.getPreviewUserMask());
                        drawable.setFilterBitmap(false);
                        holder.userImage.setImageDrawable(drawable);
                    }
                    // Drops Picasso's cached copy of the mask file so the rebind below loads the
                    // updated image from disk.
                    if (board.getPreviewUserMaskPath() != null) {
                        File file = new File(board.getPreviewUserMaskPath());
                        Picasso.get().invalidate(file);
                    }
                }
                hintsAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void updateBoard(Board board) {
        updateBoardItem(board);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Links hintsAdapter to this listener and to the collection adapter before any stream can
        // emit into them.
        hintsAdapter = new HintsAdapter();
        hintsAdapter.listener = this;
        adapter.hintsAdapter = hintsAdapter;

        appSettings = new AppSettings(getContext().getApplicationContext());
        deviceStateRepository = AppUtils.getDeviceStateManager(getContext().getApplicationContext());

        // A first start means a first install with fewer than 50 entries in the boards directory.
        final boolean isFirstStart = AppController.isFirstInstall()
                && AppUtils.getBoardsRepository(AppController.getApplication()).boardsDir.listFiles().length < 50;

        if (isFirstStart) {
            // On first start, DeviceStateConsumer sees each device state and ResumeTask runs when
            // the stream ends or is disposed.
            io.reactivex.Observable observable = deviceStateRepository.getDeviceStateObservable()
                    .doFinally(new ResumeTask(this));
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            ((com.uber.autodispose.ObservableSubscribeProxy) observable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                    .subscribe(new DeviceStateConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        } else {
            isReadyToShow = true;
        }

        tapToRetryView.setOnClickListener(new RetryClickListener(this));

        // Scoped to the activity, so other fragments of the same activity share the hints and
        // boards published here.
        hintsViewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(SandboxViewModel.class);
        io.reactivex.Observable states = deviceStateRepository.getDeviceStateObservable();
        DeviceStateFilter predicate = new DeviceStateFilter(this);

        // Second hints pipeline, using DeviceStateFilter and HintsReloadMapper. LoadCompleteAction
        // runs when it terminates, and errors go to ErrorLogConsumer; loadHints then starts the
        // first pipeline.
        io.reactivex.Observable observable2 = states.filter(predicate)
                .flatMapSingle(HintsReloadMapper.INSTANCE)
                .flatMapSingle(new HintsBoardsLoader(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new LoadCompleteAction(this));
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((com.uber.autodispose.ObservableSubscribeProxy) observable2.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                .subscribe(new HintsStateConsumer(this), new ErrorLogConsumer(this));

        loadHints();
    }

    /**
     * Remote page source: a forced refresh only for offset 0. The feed meta comes from
     * previousResult, and errors are routed through ErrorToEmptyMapper. Each success is passed to
     * BoardListConsumer on the main thread.
     */
    public final io.reactivex.Flowable<BoardListResult> createBoardsSource(int limit, String cursor) {
        BoardsRepository boardsRepository = this.boardsRepository;
        int offset = pageOffset;
        boolean forceRefresh = offset == 0;
        FeedMeta feedMeta = buildFeedMeta(this.previousResult);
        BoardsFetchSubscriber loader = new BoardsFetchSubscriber(boardsRepository, cursor, offset, limit, forceRefresh, feedMeta);
        io.reactivex.Maybe maybe = io.reactivex.Maybe.create(loader)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorToEmptyMapper.INSTANCE)
                .doOnSuccess(new BoardListConsumer(this));
        return maybe.toFlowable();
    }

    public final io.reactivex.Flowable<BoardListResult> createCachedBoardsSource(int limit, String cursor) {
        BoardsRepository boardsRepository = this.boardsRepository;
        // Cached page source: the stored FeedMeta is read on the io scheduler, and FeedMeta("v1",
        // "") is used when none is stored. BoardPublishMapper then builds the page for this
        // offset, limit and cursor.
        PageCursor pageCursor = new PageCursor(pageOffset, limit, cursor);
        FeedMetaLoader metaLoader = new FeedMetaLoader(boardsRepository);
        io.reactivex.Maybe metaSource = io.reactivex.Maybe.fromCallable(metaLoader);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.Maybe cachedMeta = metaSource.subscribeOn(scheduler);

        FeedMeta currentMeta = new FeedMeta("v1", "");
        io.reactivex.Maybe fallbackMeta = io.reactivex.Maybe.just(currentMeta);

        io.reactivex.Maybe maybe = cachedMeta.switchIfEmpty(fallbackMeta)
                .flatMap(new BoardPublishMapper(boardsRepository, pageCursor))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(CachedPageErrorToEmptyMapper.INSTANCE)
                .doOnSuccess(new BoardsListResultConsumer(this));
        return maybe.toFlowable();
    }

    public final void onResultLoaded(BoardListResult result, boolean isListed) {
        // In loading mode the page is applied to the list. Otherwise it is kept, except that a
        // page with no boards never replaces one that has boards.
        if (isLoading) {
            applyResult(result, isListed);
        } else {
            if (lastResult == null || !lastResult.hasBoards() || result.hasBoards()) {
                this.lastResult = result;
            }
            checkFeedReady();
        }

        // Keeps only ids not yet in loadedBoardIds, so content loading starts once for each new id
        // across pages.
        Set<String> newIds = new HashSet<>(result.getBoardIds());
        for (Iterator<String> it = newIds.iterator(); it.hasNext(); ) {
            String id = it.next();
            if (loadedBoardIds.contains(id)) {
                it.remove();
            }
        }

        if (newIds.isEmpty()) return;
        loadedBoardIds.addAll(newIds);
        // Each new board gets a LoadBoardContentTask on the shared executor, and the result comes
        // back through BoardContentLoadCallback.
        for (Board board : result.items) {
            if (newIds.contains(board.getId())) {
                BoardsRepository boardsRepository = this.boardsRepository;
                BoardContentLoadCallback callback = new BoardContentLoadCallback(this, board);
                ThreadPoolExecutor executor = DefaultExecutor.DefaultExecutorHolder.instance.executor;
                LoadBoardContentTask loadBoardContentTask =
                        new LoadBoardContentTask(boardsRepository, boardsRepository.boardsStorage, board, callback, executor);
                loadBoardContentTask.executeOnExecutor(executor);
            } else {
                continue;
            }
        }
    }

    public final void applyResult(BoardListResult result, boolean isListed) {
        sourceType = result.sourceType;

        // CLEAR_ALL_PREVIOUS rebuilds the list only when it carries boards; an empty one is only
        // reported to analytics and the list stays.
        if (result.action == BoardsRepository.BoardListsAction.CLEAR_ALL_PREVIOUS) {
            boolean hasBoards = result.hasBoards();
            if (hasBoards) {
                resetWithResult(result);
            } else {
                Analytics.trackEvent("CLEAR_EMPTY_CONTENT");
            }
            return;
        } else if (result.action == BoardsRepository.BoardListsAction.STOP_LOADING) {
            // STOP_LOADING ends paging: no cursor and no loading row.
            pendingTargetId = null;
            adapter.setLoadingDisabled();
            return;
        }

        // The cursor moves to this page's end before items are added, so the next loadData
        // continues after it.
        pendingTargetId = result.cursor;
        List<ListItem> items = toAdapterItems(result);
        if (restoreCursor && !items.isEmpty()) {
            items.remove(0);
        }
        if (!items.isEmpty()) {
            if (isListed) {
                List<String> ids = new ArrayList<>();
                if (previousResult != null) {
                    ids = previousResult.getBoardIds();
                    if (restoreCursor && !ids.isEmpty()) {
                        ids.remove(0);
                    }
                }
                if (!ids.isEmpty()) {
                    // Finds the previous page in adapter.items by its first and last ids, minus
                    // the header count. If either is missing, neither branch runs and the list is
                    // left unchanged.
                    int previousFirstIndex = adapter.indexOfItem(ids.get(0), 0) - adapter.getHeaderCount();
                    if (previousFirstIndex < 0) previousFirstIndex = -1;
                    int previousLastIndex = adapter.indexOfItem(ids.get(ids.size() - 1), 0) - adapter.getHeaderCount();
                    if (previousLastIndex < 0) previousLastIndex = -1;
                    CollectionAdapter boardsAdapter = this.adapter;
                    // Replace the previously loaded page in place
                    if (items.size() > 0 && previousFirstIndex >= 0 && previousLastIndex >= previousFirstIndex) {
                        List<ListItem> adapterItems = boardsAdapter.items;
                        previousLastIndex++;
                        // Example: 1 header, previous page at items 4..43 and 38 new items. The
                        // end becomes 44 and removedCount 40, so 38 rows change from position 5
                        // and 2 rows are removed from position 43.
                        int removedCount = previousLastIndex - previousFirstIndex;
                        adapterItems.subList(previousFirstIndex, previousLastIndex).clear();
                        boardsAdapter.items.addAll(previousFirstIndex, items);
                        boardsAdapter.logState("replace");
                        int start = boardsAdapter.getHeaderCount() + previousFirstIndex;
                        int count = items.size();
                        boardsAdapter.notifyItemRangeChanged(start, Math.min(count, removedCount));
                        if (count > removedCount) {
                            boardsAdapter.notifyItemRangeInserted(start + removedCount, count - removedCount);
                        } else if (removedCount > count) {
                            boardsAdapter.notifyItemRangeRemoved(start + count, removedCount - count);
                        }
                    }
                } else {
                    adapter.appendItems(items);
                }
            } else {
                adapter.appendItems(items);
            }
        }
        // Decides whether the next loadData uses the cursor-paging path.
        hasMorePages = result.isFeedV2();
        updateAdapterState();
    }

    public final void resetWithResult(BoardListResult result) {
        // Full reset: cursor from the result, related ids and boards cleared, then the new items
        // appended and the view scrolled to the top.
        pendingTargetId = result.cursor;
        relatedIds.idsByBoard.clear();
        adapter.clearBoards();
        adapter.appendItems(toAdapterItems(result));
        updateAdapterState();
        recyclerView.scrollToPosition(0);
    }

    public final void showRetry() {
        adapter.setTopMessage(null);
        tapToRetryView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null unless every part is present. For example, version "v2" and dateUpdate "x" give
     * FeedMeta("v2", "x"), while a missing metaModel gives null.
     */
    public final FeedMeta buildFeedMeta(BoardListResult result) {
        if (result == null) return null;
        SourceModel sourceModel = result.sourceModel;
        if (sourceModel == null) return null;
        String version = sourceModel.version;
        if (version == null) return null;
        MetaModel metaModel = result.metaModel;
        if (metaModel == null) return null;
        String dateUpdate = metaModel.dateUpdate;
        if (dateUpdate == null) return null;
        return new FeedMeta(version, dateUpdate);
    }

    public final String getFirstStartBoardId() {
        DeviceStateModel state = deviceStateRepository.deviceState;
        String boardId;
        // A board id is taken only when the first-start feature is enabled and names a board.
        if (state != null && state.getFeatures() != null && state.getFeatures().getFirstStartColoringOpen() != null
                && state.getFeatures().getFirstStartColoringOpen().isEnabled()
                && state.getFeatures().getFirstStartColoringOpen().getBoardId() != null) {
            boardId = state.getFeatures().getFirstStartColoringOpen().getBoardId();
        } else {
            boardId = null;
        }
        // FIRST_START defaults to true, and openFirstStartBoard sets it false, so the id is
        // returned until that board has been opened.
        if (boardId != null && CommonPreferences.getInstance().preferences.getBoolean("FIRST_START", true)) {
            return boardId;
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public final void loadFirstPage() {
        final androidx.fragment.app.FragmentActivity activity = getActivity();
        // Skipped while a refresh is pending or the fragment is detached; the host must implement
        // ToggleCallbacks or the cast throws.
        if (!refreshPending && activity != null) {
            final ToggleCallbacks callbacks = (ToggleCallbacks) activity;
            callbacks.onClosed();
            refreshPending = true;
            tapToRetryView.setVisibility(View.GONE);
            BoardsRepository boardsRepository = this.boardsRepository;
            FeedMeta feedMeta = buildFeedMeta(previousResult);

            // Forced first-page request (no cursor, offset 0, 40 boards). BoardListStoreFallback
            // routes results to ThreadHopResult and errors to BoardErrorLogger. The handle is kept
            // so onStop can cancel it.
            activeRequest = boardsRepository
                    .loadBoards(null, NO_OFFSET, 40, true, feedMeta,
                            new BoardListStoreFallback(boardsRepository, new ThreadHopResult(this, activity, callbacks), BoardErrorLogger.INSTANCE, null, 40));
        }
    }

    public final void checkFeedReady() {
        if (restoreTriggered) {
            return;
        }
        BoardListResult result = this.lastResult;
        // Fires once a page with boards exists, hints are settled (loaded, failed or cached error)
        // and isReadyToShow is set; a host without DialogCallbacks leaves the flag unset.
        if (result != null && !result.getBoardIds().isEmpty()
                && (hints != null || lastError != null || hasCachedError) && isReadyToShow) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity instanceof DialogCallbacks) {
                restoreTriggered = true;
                ((DialogCallbacks) activity).onNegative();
            }
        }
    }

    public void scheduleHintsRefresh() {
        if (adapter != null) {
            // Polls BoardsRefreshConsumer every 2.5 seconds on the main thread until ON_STOP.
            io.reactivex.Observable observable = io.reactivex.Observable.interval(2500L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_STOP;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            ((com.uber.autodispose.ObservableSubscribeProxy) observable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                    .subscribe(new BoardsRefreshConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        }
    }

    public final void scheduleDelayedRefresh() {
        // Runs only when the last source was not the API and a cursor remains; polls
        // BoardsPollConsumer every 200 ms until ON_PAUSE.
        if (sourceType != BoardsRepository.BoardListsSourceType.API && pendingTargetId != null) {
            io.reactivex.Observable observable = io.reactivex.Observable.interval(200L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            ((com.uber.autodispose.ObservableSubscribeProxy) observable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                    .subscribe(new BoardsPollConsumer(this), (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        }
    }

    public final void openFirstStartBoard(String boardId) {
        // The flag is written before navigating, so getFirstStartBoardId stops returning this
        // board from now on.
        CommonPreferences.getInstance().preferences.edit().putBoolean("FIRST_START", false).apply();
        GameNavigator navigator = this.gameFragmentOpener;
        if (navigator != null) {
            navigator.openColoringBoard(boardId, null, null, false, false, true);
        }
    }

    public final void indexBoards(List<Board> boards) {
        // Cleared first so boards from earlier loads do not linger; with duplicate ids the last
        // board wins.
        boardsById.clear();
        for (Board board : boards) {
            boardsById.put(board.getId(), board);
        }
    }

    public final boolean shouldShowGdprAlert() {
        // Requires the fragment to be visible, the gdpr_alert_enabled preference (default true)
        // and GDPR being applicable for the device.
        return isVisible() && appSettings.preferences.getBoolean("gdpr_alert_enabled", true)
                && deviceStateRepository.isGdprApplicable();
    }

    public void applyPendingData() {
        Pair<Hints, List<Board>> pair = pendingData;
        if (pair != null) {
            hints = pair.first;
            indexBoards(pair.second);
            applyHints();
            // Cleared after applying, so each pending pair is used only once.
            pendingData = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment's subscriber methods for its whole lifetime; onDestroy
        // unregisters it.
        ClientHolder.getInstance().register(this);
        channelType = ChanelType.FEED;
    }

    @Override
    public void onDestroy() {
        ClientHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    public void reload() {
        // Same reset as onAccountEvent, but it runs even when the list is empty.
        pendingTargetId = null;
        pageOffset = 0;
        adapter.setLoadingEnabled();
        loadFirstPage();
        loadHints();
    }

    public void onListChanged() {
        tapToRetryView.setVisibility(View.GONE);
    }

    public boolean isViewReady() {
        // True only when attached with a view and both adapters are created in onActivityCreated.
        return isAdded() && getView() != null && adapter != null && hintsAdapter != null;
    }

    public void showBoards(List<Board> boards) {
        // Replaces the boards but keeps the current hints.
        indexBoards(boards);
        applyHints();
    }

    public void showNewHintsAvailable() {
        applyPendingData();
    }

    public interface OnHintActionListener {
        void onItemAction(int position);
    }

}
