/*
 * Reads one cached board-list page from disk as JSON, under a per-file read lock. The file comes
 * from pageCache.pageFile(cacheX, cacheY). BoardPublishMapper passes the page number and limit
 * here, so page 2 with limit 20 reads pageFile(2, 20). A missing file yields null.
 */
package app.boards;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.boards.index.PageCache;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.CachedBoardList;

public final class CachedBoardListLoader implements Callable {
    public final BoardsRepository repository;
    public final int cacheX;
    public final int cacheY;

    public CachedBoardListLoader(BoardsRepository repository, int cacheX, int cacheY) {
        this.repository = repository;
        this.cacheX = cacheX;
        this.cacheY = cacheY;
    }

    @Override
    public final Object call() throws FileNotFoundException {
        BoardsRepository repository = this.repository;
        int cacheX = this.cacheX;
        int cacheY = this.cacheY;
        PageCache pageCache = repository.pageCache;
        File file = pageCache.pageFile(cacheX, cacheY);
        // The lock key is the file's path string. The finally block rebuilds the same key to
        // release this lock, even when parsing throws.
        pageCache.fileLocks.lockRead(String.valueOf(file));
        CachedBoardList list;
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                    list = pageCache.gson.fromJson(reader, CachedBoardList.class);
                } finally {
                    try {
                        // A failure to close is ignored, so an already parsed list is still
                        // returned.
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                list = null;
            }
        } finally {
            LockCache guard = pageCache.fileLocks;
            String path = String.valueOf(file);
            guard.unlockRead(path);
        }
        return list;
    }
}
