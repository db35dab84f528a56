/*
 * Stores drawing boards as one subfolder per board id under a root folder. Each subfolder holds
 * content written through BoardContentStore, a meta.json made by Gson, and an optional mask.png.
 * Every lock is keyed by a path string, and each hold is wrapped in incrementRef before locking
 * and decrementRef after unlocking. The save methods take no locks themselves; saveBoard in
 * BoardStorage calls them under the board's write lock.
 */
package app.storage;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import app.boards.LockCache;
import app.core.base.boards.content.BoardContentStore;
import app.image.AppUtils;

import timber.log.Timber;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public abstract class BaseBoardStorage {
    public final File dir;

    public Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    public final LockCache locks = new LockCache();
    public final BoardContentStore helper = new BoardContentStore();

    /**
     * Creates the root under its write lock and leaves a folder that already exists as it is.
     */
    public BaseBoardStorage(File dir) {
        this.dir = dir;

        String path = String.valueOf(dir);
        locks.incrementRef(path);
        locks.getLock(path).writeLock().lock();

        try {
            if (!dir.exists()) {
                // A failed mkdirs is passed to Timber.e and construction continues.
                if (!dir.mkdirs()) {
                    Timber.e(
                            String.format(
                                    "Can't create dir = %s", dir.getAbsolutePath()));
                }
            }
        } finally {
            locks.getLock(path).writeLock().unlock();
            locks.decrementRef(path);
        }
    }

    public List<String> listBoardNames() {
        String path = String.valueOf(dir);
        locks.incrementRef(path);
        locks.getLock(path).readLock().lock();

        List<String> result = new ArrayList<>();

        try {
            File[] files = new File(dir.toString()).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });
            for (File file : files) {
                result.add(file.getName());
            }
        } finally {
            locks.getLock(path).readLock().unlock();
            locks.decrementRef(path);
        }

        return result;
    }

    public File boardDir(String id) {
        // The leading slash does not make the path absolute: java.io.File joins it under dir, so
        // dir /x/drawings and id abc give /x/drawings/abc.
        return new File(dir, String.format("/%s", id));
    }

    public boolean boardExists(String id) {
        return boardDir(id).exists();
    }

    /**
     * Deletes only the direct children of the board folder, then the folder itself. Returns false
     * when the folder was absent or could not be deleted, for example because a child was a
     * non-empty directory.
     */
    public boolean deleteBoard(String id) {
        File boardDir = new File(dir, String.format("/%s", id));

        locks.lockWrite(AppUtils.resolvePath(dir, id));

        try {
            File[] files = boardDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            return boardDir.exists() && boardDir.delete();
        } finally {
            locks.unlockWrite(AppUtils.resolvePath(dir, id));
        }
    }

    public void saveContent(Board board) throws BoardsRepositoryException {
        byte[] data = helper.serialize(board.getContent());

        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        long checksum = crc.getValue();
        // The write is skipped when the CRC32 of the serialized content equals the checksum stored
        // on the board, so an unchanged board costs one serialization and no disk write.
        if (board.getLastContentChecksum() != checksum) {
            File file = boardDir(board.getId());
            long startTime = System.currentTimeMillis();
            helper.store.write(file, data);
            Timber.v("[Board] save: " + (System.currentTimeMillis() - startTime) + "  "
                    + Thread.currentThread().getName());
            // The checksum is recorded only after write returns, so a failed write keeps the old
            // checksum and the next save tries again.
            board.setLastContentChecksum(checksum);
        }
    }

    public void saveMeta(Board board) throws IOException {
        File file = new File(boardDir(board.getId()), "meta.json");
        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            stream.write(gson.toJson(board).getBytes("UTF8"));
            stream.flush();
        }
    }

    public void saveMask(Board board) throws IOException {
        File file = new File(boardDir(board.getId()), "mask.png");
        // When there is no mask in memory, nothing is written and an existing mask.png stays.
        if (board.getPreviewUserMask() != null) {
            try (FileOutputStream stream = new FileOutputStream(file)) {
                board.getPreviewUserMask().compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Runs only when compress has not thrown, so the preview path is set after the PNG
                // is written.
                updatePreviewPath(board);
            }
        }
    }

    public void updatePreviewPath(Board board) {
        // Builds the same dir/id/mask.png path that saveMask writes, and sets it even when no file
        // exists there.
        File file = new File(dir, String.format("%s/%s", board.getId(), "mask.png"));
        board.setPreviewUserMaskPath(file.getAbsolutePath());
    }
}
