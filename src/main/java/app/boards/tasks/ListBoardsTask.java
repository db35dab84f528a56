/*
 * Builds one page of boards from the board directories on disk, for a caller that pages by passing
 * the name at which to resume. With no filters, directories are first narrowed to names in the
 * board index. They are then ordered newest first by record or meta.json modification time under
 * the COLORED filter, or by FileOrderComparator over the index otherwise. The walk skips up to
 * afterName, reads each board through the repository and keeps those accepted by matchesFilters up
 * to limit. It reports the next matching board's name as the resume point.
 */
package app.boards.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.boards.BoardListResult;
import app.boards.RecordsStore;
import app.boards.ResultCallback;
import app.boards.index.BoardIndex;
import app.boards.index.FileOrderComparator;
import app.boards.records.RecordFileResolver;
import app.storage.BaseBoardStorage;
import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.BoardsRepository.BoardFilter;
import sandbox.art.sandbox.repositories.entities.Board;

public class ListBoardsTask extends AsyncTask<Void, Void, Void> {

    public ResultCallback<BoardListResult> callback;
    public List<BoardFilter> filters;
    public String afterName;
    public int limit;
    public BoardsRepository repository;

    public ListBoardsTask(BoardsRepository repository, String afterName, int limit, List<BoardFilter> filters, ResultCallback<BoardListResult> callback) {
        this.repository = repository;
        this.afterName = afterName;
        this.limit = limit;
        this.filters = filters;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<Board> boardList = new ArrayList<>();
        String lastProcessedBoard = null;

        // listFiles returns null if the directory can't be listed; that is treated as an empty
        // listing.
        File[] boardDirs = repository.boardsDir.listFiles(File::isDirectory);
        if (boardDirs == null) {
            boardDirs = new File[0];
        }
        // With no filters only boards whose names are in the index are listed; indexNames is read
        // under its own lock, the same lock taken while sorting below.
        if (this.filters == null) {
            // keep only the directories listed in the boards index
            BoardIndex boardIndex = repository.boardIndex;
            ArrayList<File> indexedDirs = new ArrayList<>();
            if (boardDirs != null) {
                synchronized (boardIndex.indexNames) {
                    for (File boardDir : boardDirs) {
                        if (boardIndex.indexNames.contains(boardDir.getName())) {
                            indexedDirs.add(boardDir);
                        }
                    }
                }
            }
            boardDirs = indexedDirs.toArray(new File[0]);
        }
        if (this.filters != null && this.filters.contains(BoardFilter.COLORED)) {
            Context context = AppController.getContext();
            BaseBoardStorage boardsStore = AppUtils.getBoardsRepository(context);
            RecordsStore recordsStore = AppUtils.getDefaultPrefs(context);

            // Each board gets an updatedAt timestamp: the modification time of its record file if
            // that file is non-empty, else of its non-empty meta.json, else 0.
            BoardFileEntry[] entries = new BoardFileEntry[boardDirs.length];
            for (int i = 0; i < boardDirs.length; i++) {
                String boardName = boardDirs[i] == null ? null : boardDirs[i].getName();
                File boardDir = boardDirs[i];

                long updatedAt = 0;
                // the overlay store is checked before the base store
                RecordFileResolver resolver = recordsStore.resolver;
                File recordPath = recordsStore.fileFor(boardName);
                File recordFile;
                if (resolver.overlayStore.isStored(recordPath)) {
                    recordFile = resolver.overlayStore.getStoredFile(recordPath);
                } else if (resolver.baseStore.isStored(recordPath)) {
                    recordFile = resolver.baseStore.getStoredFile(recordPath);
                } else {
                    recordFile = null;
                }
                if (recordFile != null && recordFile.exists() && recordFile.length() > 0) {
                    updatedAt = recordFile.lastModified();
                }

                if (updatedAt == 0) {
                    File metaFile = new File(boardsStore.boardDir(boardName), "meta.json");
                    if (metaFile.exists() && metaFile.length() > 0) {
                        updatedAt = metaFile.lastModified();
                    }
                }

                entries[i] = new BoardFileEntry(boardDir, updatedAt);
            }

            // BoardFileEntry sorts newest first, so timestamps 300, 0, 500 order as 500, 300, 0,
            // and boards with no usable file land at the end.
            Arrays.sort(entries);
            for (int i = 0; i < boardDirs.length; i++) {
                boardDirs[i] = entries[i].file;
            }
        } else {
            BoardIndex boardIndex = repository.boardIndex;
            synchronized (boardIndex.indexNames) {
                Arrays.sort(boardDirs, new FileOrderComparator(boardIndex));
            }
        }

        boolean afterReached = false;
        for (File boardDir : boardDirs) {
            String boardName = boardDir.getName();

            // The board named afterName is itself included, since afterReached is set before the
            // skip test; if afterName is never found the page comes back empty with a null resume
            // name.
            if (this.afterName != null && boardName.equals(this.afterName)) {
                afterReached = true;
            }
            if (this.afterName != null && !afterReached) {
                continue;
            }

            // Once limit boards are collected, the loop keeps reading only to find the next board
            // that passes matchesFilters. Its name becomes lastProcessedBoard, which a caller can
            // pass back as afterName to start the next page with it. Read errors here are tracked
            // and skipped, and if no further board matches, lastProcessedBoard stays null. With
            // limit 0 the page is empty and the first matching board is returned as the resume
            // point.
            if (boardList.size() >= limit) {
                Board board = null;
                try {
                    board = repository.readBoard(boardDir);
                    if (matchesFilters(board)) {
                        // the first matching board beyond the limit starts the next page
                        lastProcessedBoard = boardName;
                        break;
                    }
                } catch (Exception e) {
                    Crashes.trackError(e);
                }
                continue;
            }

            try {
                Board board = repository.readBoard(boardDir);
                if (matchesFilters(board)) {
                    boardList.add(board);
                }
            } catch (Exception e) {
                Crashes.trackError(e);
                this.callback.onResult(null, e);
                return null;
            }
        }
        this.callback.onResult(
                new BoardListResult(
                        boardList,
                        lastProcessedBoard),
                null);

        return null;
    }

    /**
     * Null filters accept a board unless it has SHARED_CONTENT, SIMILAR or IMAGE_EDITOR. With
     * COLORED, a board is accepted if it has at least one coloured non-zero pixel, or, if it has
     * none, when it carries SHARED_CONTENT, IMAGE_EDITOR or ANDROID_IMPORTED. A non-null filter
     * list without COLORED accepts no board, and a null board is never accepted.
     */
    public final boolean matchesFilters(Board board) {
        if (board == null) {
            return false;
        }

        if (this.filters == null &&
                !board.hasProperty(Board.Property.SHARED_CONTENT) &&
                !board.hasProperty(Board.Property.SIMILAR) &&
                !board.hasProperty(Board.Property.IMAGE_EDITOR)) {
            return true;
        }

        if (this.filters != null && this.filters.contains(BoardFilter.COLORED)) {
            if (!(board.getStat().getNonZeroPixelsColored() < 1 &&
                    !board.hasProperty(Board.Property.SHARED_CONTENT) &&
                    !board.hasProperty(Board.Property.IMAGE_EDITOR) &&
                    !board.hasProperty(Board.Property.ANDROID_IMPORTED))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pairs a board directory with its timestamp. compareTo returns 1 when this entry is older,
     * giving descending order, and casts its argument to BoardFileEntry without checking.
     */
    public class BoardFileEntry implements Comparable {
        public File file;
        public long lastModified;

        public BoardFileEntry(File file, long lastModified) {
            this.file = file;
            this.lastModified = lastModified;
        }

        @Override
        public int compareTo(Object obj) {
            long updatedAt = ((BoardFileEntry)obj).lastModified;
            if (lastModified < updatedAt)
                return 1;
            else if (lastModified == updatedAt)
                return 0;
            else
                return -1;
        }
    }
}
