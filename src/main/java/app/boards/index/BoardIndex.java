/*
 * Keeps the ordered list of board ids in memory and mirrors it to a JSON file. The constructor
 * starts a background load whose result goes to IndexMergeCallback, which replaces the in-memory
 * list with the stored one and then merges any queued pages. Callers queue PendingUpdate entries
 * and call applyPendingUpdates, which reorders ids and starts a background save. The ReadWriteLock
 * orders file reads against file writes, while synchronizing on indexNames guards the in-memory
 * list.
 */
package app.boards.index;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import l.a.a.l.executors.DefaultExecutor;
import app.boards.tasks.LoadBoardsIndexTask;
import app.boards.tasks.SaveBoardsIndexTask;
import app.image.AppUtils;

import timber.log.Timber;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;

public class BoardIndex {
    /**
     * Ordered board ids; every change here and the serialization in writeIndex happen while
     * holding this list's monitor.
     */
    public final List<String> indexNames = new ArrayList<>();
    /**
     * Pages waiting to be merged; they are removed only by applyPendingUpdates, one at a time as
     * each is applied.
     */
    public List<PendingUpdate> pendingUpdates = new ArrayList<>();
    /**
     * Guards the index file only, not the in-memory list.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public Gson gson;
    public File indexFile;
    public LoadBoardsIndexTask task;

    public BoardIndex(File index, String fileName, Gson gson) {
        indexFile = new File(index, fileName);
        this.gson = gson;
        // The task is kept so queueIndexUpdate can check whether loading has finished; until then
        // queued pages wait, and IndexMergeCallback applies them after the stored list is in
        // place.
        task = new LoadBoardsIndexTask(this, new IndexMergeCallback(this));
        task.executeOnExecutor(DefaultExecutor.DefaultExecutorHolder.instance.executor);
    }

    /**
     * Returns the stored id list, or null when the file is absent or the JSON parses to null; read
     * and parse errors propagate to the caller.
     */
    public List<String> readIndex() throws IOException {
        lock.readLock().lock();
        try {
            if (indexFile.exists()) {
                try (FileInputStream input = new FileInputStream(indexFile)) {
                    String json = AppUtils.readText(input);
                    List<String> index = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
                    if (index == null) {
                        Timber.d(String.format("Index is NULL in path = %s", indexFile.getPath()));
                    }
                    return index;
                }
            } else {
                Timber.d(String.format("Index not found in path = %s", indexFile.getPath()));
                return null;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * One page to merge: anchor is the cursor the page was requested after (null for the first
     * page), and response holds that page's items.
     */
    public static class PendingUpdate {
        public String anchor;
        public BoardsLiteResponseModel response;
    }

    /**
     * Merges the queued pages into the index and saves the index in the background.
     */
    public final void applyPendingUpdates() {
        synchronized (indexNames) {
            Iterator<PendingUpdate> iterator = pendingUpdates.iterator();
            while (iterator.hasNext()) {
                PendingUpdate pendingUpdate = iterator.next();
                // Ids in the order the server returned them.
                List<String> aheadIds = new ArrayList<>();
                for (BoardLiteModel card : pendingUpdate.response.items) {
                    aheadIds.add(card.getId());
                }

                // First page goes to the front, e.g. index [a,b,c] and page [c,x] gives [a,b]
                // after removal, then [c,x,a,b].
                if (pendingUpdate.anchor == null) {
                    indexNames.removeAll(aheadIds);
                    indexNames.addAll(0, aheadIds);
                } else {
                    // The page is inserted at the anchor's position, before the anchor itself;
                    // e.g. [a,b,c,d] with anchor c at 2 and page [d,e] becomes [a,b,d,e,c,d].
                    int anchorIndex = indexNames.indexOf(pendingUpdate.anchor);
                    if (anchorIndex != -1) {
                        indexNames.addAll(anchorIndex, aheadIds);

                        // Remove duplicates (like in Set implementation)
                        int i = 0;
                        Iterator<String> itr = indexNames.iterator();
                        while (itr.hasNext()) {
                            String id = itr.next();
                            // i counts every element visited, removed or not, so it stays equal to
                            // the position after insertion; in the example only the d at position
                            // 5 (at least 2+2) is dropped, giving [a,b,d,e,c].
                            if (i >= anchorIndex + aheadIds.size()) {
                                if (aheadIds.contains(id)) {
                                    itr.remove();
                                }
                            }
                            i++;
                        }

                    } else {
                        // Anchor not found: move the ids to the end
                        indexNames.removeAll(aheadIds);
                        indexNames.addAll(aheadIds);
                    }
                }
                // Dropping the applied update keeps a later call from applying it a second time.
                iterator.remove();
            }
        }
        // The save is started even when the queue was empty.
        new SaveBoardsIndexTask(this).executeOnExecutor(DefaultExecutor.DefaultExecutorHolder.instance.executor);
    }

    public void writeIndex() throws IOException {
        lock.writeLock().lock();
        // FileOutputStream truncates the file first; holding the write lock keeps readIndex from
        // reading it while it is partly written.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(indexFile))) {
            synchronized (indexNames) {
                String json = gson.toJson(indexNames);
                outputStream.write(json.getBytes("UTF8"));
                outputStream.flush();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
