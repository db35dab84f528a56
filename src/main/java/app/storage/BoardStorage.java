/*
 * Adds listing, loading and saving of boards to BaseBoardStorage, rooted at the app's private
 * drawings folder. saveBoard first gives the board an id under the root write lock. Then, under
 * that board's write lock, it creates the board folder and writes content, mask and meta in that
 * order. listBoards counts a folder as a board only when it has a non-empty meta.json and content
 * in either store. loadBoard reads meta, content and mask under the board's read lock.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.image.AppUtils;
import app.ui.DrawUtils;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardStorage extends BaseBoardStorage {
    /**
     * Refers to the same File object as dir.
     */
    public final File directory = dir;

    public BoardStorage(Context context) {
        super(context.getDir("drawings", Context.MODE_PRIVATE));
    }

    public final List<String> listBoards() {
        String dirPath = String.valueOf(dir);
        locks.incrementRef(dirPath);
        locks.getLock(dirPath).readLock().lock();

        List<String> result = new ArrayList<>();

        try {
            File[] folders = new File(dir.toString()).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            // Each board's read lock is taken while the root read lock is still held, so locks are
            // taken root first, then board.
            for (File folder : folders) {
                File boardDir = boardDir(folder.getName());
                String boardPath = String.valueOf(boardDir);
                locks.incrementRef(boardPath);
                locks.getLock(boardPath).readLock().lock();

                try {
                    File meta = new File(folder, "meta.json");
                    // Folders missing either part are left out of the list, such as one that
                    // saveBoard created for a board without content.
                    if (meta.exists() && meta.length() > 0
                            && (helper.store.exists(folder) || helper.fallbackStore.exists(folder))) {
                        result.add(folder.getName());
                    }
                } finally {
                    locks.getLock(boardPath).readLock().unlock();
                    locks.decrementRef(boardPath);
                }
            }
        } finally {
            locks.getLock(dirPath).readLock().unlock();
            locks.decrementRef(dirPath);
        }

        return result;
    }

    public Board loadBoard(String id) throws IOException, BoardsRepositoryException {
        File dir = boardDir(id);
        String path = String.valueOf(dir);

        locks.incrementRef(path);
        locks.getLock(path).readLock().lock();

        Board board;
        try {
            // A missing meta.json, or one that parses to null, ends the load with
            // BoardsRepositoryException instead of returning null.
            board = readBoard(dir);
            if (board == null) {
                String error = String.format("Can't read board meta = %s", dir.getAbsolutePath());
                throw new BoardsRepositoryException(error);
            }
            board.setContent(helper.load(dir));

            File file = new File(dir, "mask.png");
            // File.length is 0 for a missing file, so an absent or empty mask leaves the preview
            // mask unset. A decode failure sets it to null.
            if (file.length() > 0) {
                Bitmap image = BitmapFactory.decodeFile(file.getPath());
                board.setPreviewUserMask(image);
            }
        } finally {
            locks.getLock(path).readLock().unlock();
            locks.decrementRef(path);
        }
        return board;
    }

    /**
     * Takes no lock itself; loadBoard calls it under the board's read lock. It also sets the
     * preview path to mask.png whether or not that file exists.
     */
    public Board readBoard(File boardDir) throws IOException {
        Board board = null;
        File file = new File(boardDir, "meta.json");
        if (file.exists()) {
            try (FileInputStream stream = new FileInputStream(file)) {
                String json = AppUtils.readText(stream);
                board = gson.fromJson(json, Board.class);
            }
        }
        if (board != null) {
            updatePreviewPath(board);
        }
        return board;
    }

    public void saveBoard(Board board) throws IOException, BoardsRepositoryException {
        // Runs before the board lock is taken, because the board path depends on the id.
        assignId(board);
        File dir = boardDir(board.getId());
        String path = String.valueOf(dir);

        locks.incrementRef(path);
        locks.getLock(path).writeLock().lock();
        try {
            // create board folder
            File boardDir = boardDir(board.getId());
            if (!boardDir.exists()) {
                if (!boardDir.mkdir()) {
                    String error = String.format("Can't create boardDir = %s", boardDir.getAbsolutePath());
                    throw new BoardsRepositoryException(error);
                }
            }
            // only boards with content are written
            if (board.getContent() != null) {
                saveContent(board);
                saveMask(board);
                // meta.json is written last, so if content or mask saving throws, this call writes
                // no meta.
                saveMeta(board);
            }
        } finally {
            locks.getLock(path).writeLock().unlock();
            locks.decrementRef(path);
        }
    }

    /**
     * Keeps an existing id. Otherwise it draws names from DrawUtils.makeFileName until one has no
     * folder, checking under the root write lock. The folder itself is created later by saveBoard.
     */
    public void assignId(Board board) {
        if (board.getId() != null) {
            return;
        }

        try {
            String path = String.valueOf(this.dir);
            locks.incrementRef(path);
            locks.getLock(path).writeLock().lock();

            String id;
            do {
                id = DrawUtils.makeFileName("4aa");
            } while (boardExists(id));
            board.setId(id);
        } finally {
            String path = String.valueOf(this.dir);
            locks.getLock(path).writeLock().unlock();
            locks.decrementRef(path);
        }
    }

}
