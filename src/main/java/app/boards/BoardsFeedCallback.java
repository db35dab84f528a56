/*
 * Receives either the restricted API client or an error, and starts an asynchronous board-list
 * request when a client is present. The request is built from the captured query, page and tags.
 * The call is added to the shared pending registry and then enqueued. Its response goes to a
 * BoardListCallback, which carries the repository, result handler, load-more flag, feed metadata,
 * a page cursor built from offset, page and query, and the shared default executor. When no client
 * arrives, the error goes straight to the result handler.
 */
package app.boards;

import android.text.TextUtils;

import app.api.client.ApiCallback;

import app.boards.index.PageCursor;
import app.boards.index.load.BoardListCallback;

import retrofit2.Call;

import l.a.a.l.executors.DefaultExecutor;

import java.util.List;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public final class BoardsFeedCallback implements ApiCallback {
    public final BoardsRepository repository;
    public final String query;
    public final int page;
    public final List tags;
    public final ListenerRegistry pendingRequests;
    public final ResultCallback callback;
    public final boolean loadMore;
    public final FeedMeta feedMeta;
    public final int offset;

    public BoardsFeedCallback(BoardsRepository repository, String query, int page, List tags,
                              ListenerRegistry pendingRequests, ResultCallback callback, boolean loadMore,
                              FeedMeta feedMeta, int offset) {
        this.repository = repository;
        this.query = query;
        this.page = page;
        this.tags = tags;
        this.pendingRequests = pendingRequests;
        this.callback = callback;
        this.loadMore = loadMore;
        this.feedMeta = feedMeta;
        this.offset = offset;
    }

    @Override
    public final void onResult(Object arg1, Throwable arg2) {
        BoardsRepository svc = this.repository;
        String query = this.query;
        int page = this.page;
        List tags = this.tags;
        ListenerRegistry pending = this.pendingRequests;
        ResultCallback handler = this.callback;
        boolean invoke = this.loadMore;
        FeedMeta feedMeta = this.feedMeta;
        int offset = this.offset;
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) arg1;
        // A null client means obtaining it failed, and arg2 then holds the cause.
        if (api != null) {
            // Tags go out comma-joined, so ["cats","dogs"] becomes "cats,dogs".
            Call<BoardsLiteResponseModel> pending1 = api.getBoards(query, page, TextUtils.join(",", tags));
            // The call is listed in the registry before it is enqueued, so it is already
            // registered when any response arrives.
            pending.listeners.add(pending1);
            pending1.enqueue(new BoardListCallback(svc, handler, invoke, feedMeta, new PageCursor(offset, page, query), DefaultExecutor.DefaultExecutorHolder.instance.executor));
        }
        else {
            // The handler gets a null result together with the error.
            handler.onResult(null, arg2);
        }
    }
}
