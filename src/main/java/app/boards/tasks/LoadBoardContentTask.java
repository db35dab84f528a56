/*
 * Loads a board's full data from its directory under boardsDir on a background thread and falls
 * back to fetching it from the restricted API when the stored copy is incomplete. The API path
 * goes through LoadBoardFromApiCallback, which reads this task's board id, repository, callback
 * and executor and stores the resulting call in pendingCall so onCancelled can cancel it. The
 * callback receives the disk copy, an error, or whatever BoardLoadCallback later delivers.
 */
package app.boards.tasks;

import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.Executor;

import app.api.client.ApiClient;
import app.boards.ResultCallback;

import retrofit2.Call;

import util.log.Logger;

import sandbox.art.sandbox.api.models.BoardModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class LoadBoardContentTask extends AsyncTask<Void, Void, Void> {
    public BoardsRepository repository;
    public Board board;
    public Call<BoardModel> pendingCall;
    public ResultCallback<Board> callback;
    public Executor executor;
    public ApiClient apiClient;

    public LoadBoardContentTask(BoardsRepository repository, ApiClient apiClient, Board board, ResultCallback<Board> callback, Executor executor) {
        this.repository = repository;
        this.apiClient = apiClient;
        this.board = board;
        this.callback = callback;
        this.executor = executor;
    }

    /**
     * Try to load board from disk.
     * Then if there is no board's content, ask API to load it.
     * After board retrieval call onResult() to pass the board further.
     */
    @Override
    protected Void doInBackground(Void... params) {
        Logger.info("LoadBoardContentTask started...");
        Board loadedBoard;
        boolean animationMissed;
        try {
            File boardDirectory = new File(repository.boardsDir, String.format("/%s", board.getId()));
            loadedBoard = repository.loadBoard(boardDirectory);
            // The animation check uses the board passed in, before it is replaced by the loaded
            // copy; a board without an animation url never counts as missing one.
            if (board.getAnimationUrl() != null) {
                File animFile = new File(boardDirectory.getPath(), "anim.webp");
                animationMissed = !animFile.exists();
            } else {
                animationMissed = false;
            }
            // From here board is the disk copy, so the palette test below and the API request use
            // its fields.
            this.board = loadedBoard;
        } catch (Exception e) {
            Logger.error("Can't load board from disk. Try to load from API", e);
            // A disk read failure ends the task with the error, and no API request is made in that
            // case.
            callback.onResult(null, e);
            return null;
        }

        Board.BoardContent content = loadedBoard.getContent();
        // Any one of these sends the load to the API: no content, a non-positive width or height,
        // a null or empty palette, or a missing anim.webp.
        if (content == null || content.getHeight() <= 0 || content.getWidth() <= 0 || board.getPalette() == null || board.getPalette().size() <= 0 || animationMissed) {
            // load from api
            this.apiClient.requestRestrictedApi(new LoadBoardFromApiCallback(this));
        } else {
            callback.onResult(board, null);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // pendingCall is only set once LoadBoardFromApiCallback has created the request, so
        // cancelling earlier has nothing to stop.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }
}
