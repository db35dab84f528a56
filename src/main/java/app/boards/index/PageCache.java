/*
 * Stores each fetched board-list page as a JSON file in a private app directory, with one file per
 * page number and page size. Access is coordinated through a LockCache keyed by each path's string
 * form. Every operation increments the key's reference, takes its lock, and unlocks and decrements
 * in finally, so a thrown error still releases both. clearPages holds the directory's write lock
 * and then takes each file's write lock in turn while deleting it.
 */
package app.boards.index;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReadWriteLock;

import app.boards.LockCache;

import sandbox.art.sandbox.repositories.entities.CachedBoardList;

public class PageCache {
    public final File dir;
    public final Gson gson;
    public final LockCache fileLocks = new LockCache();

    public PageCache(Context context, Gson gson) {
        dir = context.getDir("boards_index", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    public final File pageFile(int page, int size) {
        // E.g. page 2 with size 40 maps to page_2_40.v1.
        return new File(dir, String.format("page_%s_%s.v%s", page, size, 1));
    }

    /**
     * A file that exists but is empty counts as no page.
     */
    public boolean hasPage(int page, int size) {
        File pageFile = pageFile(page, size);
        String lockKey = String.valueOf(pageFile);
        fileLocks.incrementRef(lockKey);
        ReadWriteLock readWriteLock = fileLocks.getLock(lockKey);
        readWriteLock.readLock().lock();
        try {
            return pageFile.exists() && pageFile.length() > 0;
        } finally {
            readWriteLock.readLock().unlock();
            fileLocks.decrementRef(lockKey);
        }
    }

    public void clearPages() {
        String lockKey = String.valueOf(dir);
        fileLocks.incrementRef(lockKey);
        ReadWriteLock readWriteLock = fileLocks.getLock(lockKey);
        readWriteLock.writeLock().lock();
        try {
            // Only plain files are deleted; subdirectories are skipped.
            File[] pageFiles = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile();
                }
            });
            for (File pageFile : pageFiles) {
                String lockKey2 = String.valueOf(pageFile);
                fileLocks.incrementRef(lockKey2);
                ReadWriteLock readWriteLock2 = fileLocks.getLock(lockKey2);
                readWriteLock2.writeLock().lock();
                try {
                    //noinspection ResultOfMethodCallIgnored
                    pageFile.delete();
                } finally {
                    readWriteLock2.writeLock().unlock();
                    fileLocks.decrementRef(lockKey2);
                }
            }
        } finally {
            readWriteLock.writeLock().unlock();
            fileLocks.decrementRef(lockKey);
        }
    }

    public void savePage(int page, int size, CachedBoardList boardList) throws IOException {
        File pageFile = pageFile(page, size);
        String lockKey = String.valueOf(pageFile);
        fileLocks.incrementRef(lockKey);
        ReadWriteLock readWriteLock = fileLocks.getLock(lockKey);
        readWriteLock.writeLock().lock();
        // Opening the stream truncates any earlier page under the write lock, so hasPage cannot
        // observe the file while it is being rewritten.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(pageFile))) {
            String json = gson.toJson(boardList);
            outputStream.write(json.getBytes(StandardCharsets.UTF_8));
        } finally {
            readWriteLock.writeLock().unlock();
            fileLocks.decrementRef(lockKey);
        }
    }
}
