/*
 * Handles the server's answer to a board-list request. It compares the stored feed meta with the
 * meta in the response to decide whether to merge ids into the BoardIndex, write the page to the
 * PageCache, clear earlier data, or stop loading. It then saves the new meta, sends a throttled
 * diagnostic report when the list is empty, and hands the items to BoardsSaveTask on the executor,
 * which delivers the result. Unsuccessful responses and failures go straight to the callback as
 * errors.
 */
package app.boards.index.load;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.boards.BoardListResult;
import app.boards.ResultCallback;
import app.boards.index.BoardIndex;
import app.boards.index.PageCursor;
import app.core.AppController;
import app.crash.AcknowledgedConsumer;
import app.crash.CrashReportThrottle;
import app.crash.ErrorIgnoringConsumer;
import app.image.AppUtils;

import timber.log.Timber;

import okhttp3.FormBody;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.CachedBoardList;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public class BoardListCallback implements Callback<BoardsLiteResponseModel> {
    public BoardsRepository repository;

    public ResultCallback<BoardListResult> callback;
    /**
     * When null, all version handling is skipped and the items go straight to BoardsSaveTask with
     * action UNKNOWN.
     */
    public PageCursor pageCursor;
    /**
     * Meta known to the caller; when null it is loaded from feedMetaStorage.
     */
    public final FeedMeta meta;
    /**
     * Only a first load may switch between feed versions or move to a new v2 date; later pages in
     * those cases stop loading.
     */
    public final boolean isFirstLoad;
    public Executor executor;

    public BoardListCallback(BoardsRepository repository, ResultCallback<BoardListResult> callback, boolean isFirstBoardsLoading,
                             FeedMeta meta, PageCursor cursor, Executor executor) {
        this.repository = repository;
        this.callback = callback;
        this.pageCursor = cursor;
        this.meta = meta;
        this.executor = executor;
        this.isFirstLoad = isFirstBoardsLoading;
    }

    /**
     * Tells the receiver to stop paging; it carries no boards.
     */
    public final BoardListResult stoppedResult() {
        BoardListResult boardListResult = new BoardListResult();
        boardListResult.action = BoardsRepository.BoardListsAction.STOP_LOADING;
        return boardListResult;
    }

    @Override
    public void onResponse(Call<BoardsLiteResponseModel> call, Response<BoardsLiteResponseModel> response) {
        BoardsLiteResponseModel body = response.body();
        if (response.isSuccessful() && body != null) {
            BoardsRepository.BoardListsAction action = BoardsRepository.BoardListsAction.UNKNOWN;
            if (pageCursor != null) {
                FeedMeta remoteMeta = null;
                // Without src or meta in the body remoteMeta stays null, so none of the version
                // branches below match and action stays UNKNOWN.
                if (body.src != null && body.meta != null) {
                    remoteMeta = new FeedMeta(body.src.version, body.meta.dateUpdate);
                }
                FeedMeta storedMeta = meta;
                if (storedMeta == null) {
                    try {
                        storedMeta = repository.feedMetaStorage.load();
                    } catch (Exception e) {
                        Timber.e(e);
                        storedMeta = null;
                    }
                    if (storedMeta == null) {
                        // Used when storage holds nothing or fails to load, so the comparison
                        // below always has a stored meta.
                        storedMeta = new FeedMeta("v1", "");
                    }
                }
                Timber.d("Local meta: %s Server meta: %s", storedMeta, remoteMeta);
                // Same v1 version: ids are merged into the index and action stays UNKNOWN, so the
                // list keeps growing.
                if (storedMeta.isFeedVersionV1() && (remoteMeta != null && storedMeta.getVersion().equalsIgnoreCase(remoteMeta.getVersion()))) {
                    // If the same version was downloaded then continue using universal cursor
                    queueIndexUpdate(body);
                } else if (storedMeta.isFeedVersionV1() && remoteMeta != null && remoteMeta.isFeedVersionV2()) {
                    // Skip process if it is not a first load
                    if (!isFirstLoad) {
                        callback.onResult(stoppedResult(), null);
                        return;
                    }
                    // If it is a first load then save first index page onto disk.
                    //      Delete old pages first.
                    repository.pageCache.clearPages();
                    // Overwrite is true so the fresh first page replaces any file with the same
                    // name.
                    saveIndexPage(body, true);
                    action = BoardsRepository.BoardListsAction.CLEAR_ALL_PREVIOUS;
                } else if (storedMeta.isFeedVersionV2() && remoteMeta != null && remoteMeta.isFeedVersionV1()) {
                    // Skip process if it is not a first load
                    if (!isFirstLoad) {
                        callback.onResult(stoppedResult(), null);
                        return;
                    }
                    // Back to v1: ids are merged into the index and the receiver is told to drop
                    // what it showed.
                    queueIndexUpdate(body);
                    action = BoardsRepository.BoardListsAction.CLEAR_ALL_PREVIOUS;
                } else if (storedMeta.isFeedVersionV2() && remoteMeta != null && remoteMeta.isFeedVersionV2()) {
                    // Here come V2 versions from server

                    if (!isFirstLoad && !isSameVersionDate(storedMeta, remoteMeta)) {
                        // Skip process if it is not a first load
                        callback.onResult(stoppedResult(), null);
                        return;
                    }

                    // If it is a first load then check cache and start loading
                    //      If versions are different then clean up

                    if (isFirstLoad && !isSameVersionDate(storedMeta, remoteMeta)) {
                        repository.pageCache.clearPages();
                        action = BoardsRepository.BoardListsAction.CLEAR_ALL_PREVIOUS;
                        pageCursor.page = 0;
                        pageCursor.limit = 40;
                        pageCursor.cursor = null;
                    }

                    // If we have loaded this page then do nothing
                    if (repository.pageCache.hasPage(pageCursor.page, pageCursor.limit)) {
                        BoardListResult boardListResult = new BoardListResult();
                        boardListResult.sourceModel = body.src;
                        callback.onResult(boardListResult, null);
                        return;
                    }

                    // If not, then save the page
                    saveIndexPage(body, false);
                }

                // Save new version to disk
                if (remoteMeta != null && !storedMeta.equals(remoteMeta)) {
                    try {
                        repository.feedMetaStorage.save(remoteMeta);
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }

                List<BoardLiteModel> responseItems = body.items;
                // Empty or missing items trigger a diagnostic text with request headers, form
                // fields, stored meta, flags, response headers and body.
                if (responseItems == null || responseItems.isEmpty()) {
                    Object[] noArgs = new Object[0];
                    for (Timber.Tree tree : Timber.forest()) {
                        tree.d("List items are NULL?! I HAVE KNOWN THAT!", noArgs);
                    }
                    String requestText = null;
                    try {
                        String responseText = new Gson().toJson(body);
                        StringBuilder requestTextBuilder = new StringBuilder();
                        if (response.raw().request().body() instanceof FormBody) {
                            FormBody formBody = (FormBody) response.raw().request().body();
                            for (int i = 0; i < formBody.size(); i++) {
                                requestTextBuilder.append(formBody.name(i));
                                requestTextBuilder.append(": ");
                                requestTextBuilder.append(formBody.value(i));
                                requestTextBuilder.append("\n");
                            }
                        }
                        String metaText = new Gson().toJson(storedMeta);
                        requestText = "\n" +
                                "======================= Request headers\n" +
                                response.raw().request().headers().toString() +
                                "======================= Local meta\n" +
                                metaText +
                                "\nisFirstBoardsLoading: " +
                                isFirstLoad +
                                "\n" +
                                "======================= Request\n" +
                                response.raw().request().toString() +
                                " ======================= RequestBody\n" +
                                requestTextBuilder.toString() +
                                "\n\n\n" +
                                "======================= Response headers\n" +
                                response.raw().headers().toString() +
                                "======================= Response\n " +
                                responseText +
                                "\n=======================\n";
                    } catch (Exception e) {
                        // If building the text fails, its exception message is sent instead.
                        requestText = e.getMessage();
                    }
                    String reportTag = "EMPTY_BOARDS2";
                    if (requestText != null) {
                        try {
                            // Send at most one report every 10 seconds
                            if (System.currentTimeMillis() - CrashReportThrottle.lastReportTime >= 10000L) {
                                Context context = AppController.getContext();
                                if (context != null) {
                                    Account account = AppUtils.getReceiptStore(AppController.getContext()).readAccount();
                                    String reportText = account != null
                                            ? "\n======================= Account\n User " + account.getId()
                                            + "\n=======================\n" + requestText : requestText;
                                    String reportType = TextUtils.isEmpty("EMPTY_BOARDS2") ? "ANDROID" : reportTag;
                                    String message = CrashReportThrottle.getDeviceInfo(context) + "\n" + reportText;
                                    // The time is recorded before submitting, so the throttle
                                    // counts attempts whatever the outcome of the request.
                                    CrashReportThrottle.lastReportTime = System.currentTimeMillis();
                                    AppUtils.getDeviceStateManager(context).submitAcknowledgement("ERROR_ANDROID", "NETWORK", reportType, message)
                                            .subscribe(AcknowledgedConsumer.INSTANCE, ErrorIgnoringConsumer.INSTANCE);
                                }
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }
            }
            // Every successful response that did not return early ends here, including those that
            // took the empty-list report path.
            new BoardsSaveTask(repository, body, callback, action).executeOnExecutor(executor);
        } else {
            callback.onResult(null, new BoardsRepositoryException("Can't load list (Nor response not successful nor body is null)"));
        }
    }

    /**
     * Compares only the update dates, not the versions; either meta being null yields false.
     */
    public final boolean isSameVersionDate(FeedMeta storedMeta, FeedMeta remoteMeta) {
        return storedMeta != null && remoteMeta != null && storedMeta.getDateUpdate().equals(remoteMeta.getDateUpdate());
    }

    /**
     * Empty or missing items queue nothing. If the index load has finished the update is merged
     * now; otherwise IndexMergeCallback merges it after loading.
     */
    public final void queueIndexUpdate(BoardsLiteResponseModel body) {
        if (body.items != null && !body.items.isEmpty()) {
            BoardIndex boardIndex = repository.boardIndex;
            String anchor = pageCursor.cursor;

            BoardIndex.PendingUpdate update = new BoardIndex.PendingUpdate();
            update.anchor = anchor;
            update.response = body;
            boardIndex.pendingUpdates.add(update);

            if (boardIndex.task.getStatus().equals(AsyncTask.Status.FINISHED)) {
                boardIndex.applyPendingUpdates();
            }
        }
    }

    /**
     * With overwrite false an existing non-empty page is kept; an empty page saves nothing, and
     * write errors are only logged.
     */
    public final void saveIndexPage(BoardsLiteResponseModel body, boolean overwrite) {
        List<BoardLiteModel> boards = body.items;
        if (boards != null && !boards.isEmpty()) {
            try {
                if (!overwrite && repository.pageCache.hasPage(pageCursor.page, pageCursor.limit)) {
                    return;
                }
                repository.pageCache.savePage(pageCursor.page, pageCursor.limit, new CachedBoardList(body));
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void onFailure(Call<BoardsLiteResponseModel> call, Throwable t) {
        callback.onResult(null, t);
    }

}
