/*
 * Stores a page of board summaries in the repository on a background thread and reports the saved
 * boards to the caller. Each item is converted to a Board, merged through insertOrUpdate and then
 * persisted, keeping server order. The result carries the next cursor for the following request,
 * the action chosen by BoardListCallback and the response's source model.
 */
package app.boards.index.load;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.boards.BoardListResult;
import app.boards.ResultCallback;
import app.image.AppUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardsSaveTask extends AsyncTask<Object, Object, Object> {
    public BoardsRepository repository;
    public BoardsLiteResponseModel response;
    public ResultCallback<BoardListResult> callback;
    public final BoardsRepository.BoardListsAction action;

    public BoardsSaveTask(BoardsRepository repository, BoardsLiteResponseModel response, ResultCallback<BoardListResult> callback, BoardsRepository.BoardListsAction loadBoardMetaAfterDownload) {
        this.repository = repository;
        this.response = response;
        this.callback = callback;
        this.action = loadBoardMetaAfterDownload;
    }

    @Override
    public Object doInBackground(Object[] params) {
        List<Board> result = new ArrayList<>();
        for (BoardLiteModel boardModel : response.items) {
            // The returned Board, not the freshly converted one, is the one persisted and
            // reported.
            Board board = repository.insertOrUpdate(AppUtils.boardFromModel(boardModel));
            repository.persistBoard(board);
            result.add(board);
        }
        // nextCursor lets the caller request the page that follows this one.
        BoardListResult boardListResult = new BoardListResult(result, response.nextCursor);
        boardListResult.action = action;
        boardListResult.sourceModel = response.src;
        callback.onResult(boardListResult, null);
        return null;
    }
}
