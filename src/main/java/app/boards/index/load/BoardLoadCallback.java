package app.boards.index.load;

import java.util.concurrent.Executor;

import k.b_2;
import k.d_2;
import k.n;

import app.boards.ResultCallback;
import app.boards.tasks.ConvertBoardModelTask;

import m.a.a_2;

import sandbox.art.sandbox.api.models.BoardModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Converts a single-board API response into a Board on the given executor. Every failure reports
 * through the callback with a null result.
 */
public class BoardLoadCallback implements d_2<BoardModel> {
    public Executor executor;

    public BoardsRepository repository;
    public ResultCallback<Board> callback;

    public BoardLoadCallback(BoardsRepository repository, ResultCallback<Board> callback, Executor executor) {
        this.repository = repository;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void a(b_2<BoardModel> call, n<BoardModel> response) {
        // Only a successful response with a body is converted. Anything else yields
        // BoardsRepositoryException.
        if (response.a() && response.b != null) {
            new ConvertBoardModelTask(repository, response.b, callback).executeOnExecutor(executor);
        } else {
            callback.onResult(null, new BoardsRepositoryException("Can't load board from API"));
        }
    }

    @Override
    public void b(b_2<BoardModel> call, Throwable t) {
        a_2.b("Can't load meta nor disk nor API", t);
        callback.onResult(null, t);
    }
}
