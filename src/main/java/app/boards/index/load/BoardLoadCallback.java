/*
 * Handles the server's answer to a single-board request. A successful response with a body is
 * converted and delivered by ConvertBoardModelTask on the given executor, and the callback
 * receives its result. An unsuccessful status or a missing body yields a
 * BoardsRepositoryException, and a transport failure passes the original throwable through, so the
 * callback always gets exactly one of a result or an error.
 */
package app.boards.index.load;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.boards.ResultCallback;
import app.boards.tasks.ConvertBoardModelTask;

import timber.log.Timber;

import sandbox.art.sandbox.api.models.BoardModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardLoadCallback implements Callback<BoardModel> {
    public Executor executor;

    public BoardsRepository repository;
    public ResultCallback<Board> callback;

    public BoardLoadCallback(BoardsRepository repository, ResultCallback<Board> callback, Executor executor) {
        this.repository = repository;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onResponse(Call<BoardModel> call, Response<BoardModel> response) {
        if (response.isSuccessful() && response.body() != null) {
            // The board is built off the calling thread; the callback is passed along and is not
            // called here.
            new ConvertBoardModelTask(repository, response.body(), callback).executeOnExecutor(executor);
        } else {
            callback.onResult(null, new BoardsRepositoryException("Can't load board from API"));
        }
    }

    @Override
    public void onFailure(Call<BoardModel> call, Throwable t) {
        // The throwable is logged before it is forwarded unchanged.
        Timber.e(t, "Can't load meta nor disk nor API");
        callback.onResult(null, t);
    }
}
