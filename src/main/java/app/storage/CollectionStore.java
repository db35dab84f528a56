/*
 * Persists board collections as meta.json files, one per directory under the private collections
 * directory, and pages through them newest first. Listing keeps only directories with a non-empty
 * meta.json, ordering uses that file's modification time, and loading parses it with Gson
 * restricted to @Expose fields. Reads and saves run under read or write locks from LockCache,
 * keyed by the root path or a collection path. Each retain is paired with a release in a finally
 * block after unlocking.
 */
package app.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.boards.ListHolder;
import app.boards.LockCache;
import app.image.AppUtils;
import app.ui.DrawUtils;

import util.log.Logger;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public class CollectionStore {
    public final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
    public final File root;
    /**
     * Shared lock registry keyed by path string. The root path guards listing and id creation, and
     * each collection path guards its own meta.json.
     */
    public final LockCache locks = new LockCache();

    public CollectionStore(Context context) {
        root = context.getDir("collections", Context.MODE_PRIVATE);
    }

    /**
     * Pages through collections newest first. With lastCollectionId null, loading starts at the
     * newest. Otherwise earlier ids are skipped and loading starts at lastCollectionId itself,
     * inclusive. The returned id is where the next page starts, or null when the list ran out.
     * With order a,b,c,d, lastCollectionId b and maxCount 2: a is skipped, b and c are loaded, and
     * d is the next id. An unknown lastCollectionId loads nothing. Collections that fail to parse
     * are logged and do not count toward maxCount.
     */
    public ListHolder<BoardCollection> loadCollections(String lastCollectionId, int maxCount) {
        ArrayList<BoardCollection> result = new ArrayList<>();
        String rootPath = String.valueOf(root);
        locks.retain(rootPath);
        locks.getLock(rootPath).readLock().lock();
        // id at which loading stopped, or null when all collections were visited
        String foundId = null;
        try {
            List<String> ids = sortIdsByRecency(listCollectionIds());
            boolean waitLast = false;
            for (String id : ids) {
                if (lastCollectionId != null && id.equals(lastCollectionId)) {
                    waitLast = true;
                }
                if (lastCollectionId == null || waitLast) {
                    if (result.size() >= maxCount) {
                        foundId = id;
                        break;
                    }
                    BoardCollection boardCollection = null;
                    try {
                        boardCollection = loadCollection(id);
                    } catch (Exception e) {
                        Logger.log("Error load collection: " + e);
                    }
                    if (boardCollection != null) {
                        result.add(boardCollection);
                    }
                }
            }
        } finally {
            locks.getLock(rootPath).readLock().unlock();
            locks.release(rootPath);
        }
        return new ListHolder<>(result, foundId);
    }


    /**
     * Returns the names of root subdirectories that hold a non-empty meta.json, in listFiles
     * order. Each check runs under that collection's read lock, nested inside the root read lock.
     */
    public final List<String> listCollectionIds() {
        String rootPath = String.valueOf(root);
        locks.retain(rootPath);
        locks.getLock(rootPath).readLock().lock();
        ArrayList<String> result = new ArrayList<>();
        try {
            File[] listDirs = new File(String.valueOf(root)).listFiles(f -> f.isDirectory());
            for (File dir : listDirs) {
                String boardId = dir.getName();
                File collectionDir = getCollectionDir(boardId);
                String collectionPath = String.valueOf(collectionDir);
                locks.retain(collectionPath);
                locks.getLock(collectionPath).readLock().lock();
                try {
                    File metaFile = new File(dir, "meta.json");
                    if (metaFile.exists() && metaFile.length() > 0) {
                        result.add(dir.getName());
                    }
                } finally {
                    locks.getLock(collectionPath).readLock().unlock();
                    locks.release(collectionPath);
                }
            }
        } finally {
            locks.getLock(rootPath).readLock().unlock();
            locks.release(rootPath);
        }
        return result;
    }

    public File getCollectionDir(String boardId) {
        // File(parent, child) resolves the leading slash under root, so this yields root/boardId.
        return new File(root, String.format("/%s", boardId));
    }

    /**
     * Orders ids by the modification time of their meta.json, newest first, and drops ids whose
     * meta.json is missing or empty. No locks are taken here. Ties keep input order because
     * Collections.sort is stable.
     */
    public final List<String> sortIdsByRecency(List<String> ids) {

        ArrayList<CollectionEntry> entries = new ArrayList<>();
        for (String id : ids) {
            File cf = new File(getCollectionDir(id), "meta.json");
            if (cf.exists() && cf.length() > 0) {
                entries.add(new CollectionEntry(id, cf));
            }
        }

        Collections.sort(entries);

        ArrayList<String> result = new ArrayList<>();
        for (CollectionEntry entry : entries) {
            result.add(entry.id);
        }
        return result;
    }

    /**
     * Returns null when meta.json is absent. Malformed JSON throws from Gson, and read errors
     * propagate as IOException; in either case the collection read lock is released.
     */
    public BoardCollection loadCollection(String id) throws IOException {
        File collectionDir = getCollectionDir(id);
        String collectionPath = String.valueOf(collectionDir);
        locks.retain(collectionPath);
        locks.getLock(collectionPath).readLock().lock();
        try {
            File metaFile = new File(collectionDir, "meta.json");
            if (metaFile.exists()) {
                try (FileInputStream fis = new FileInputStream(metaFile)) {
                    String metaJson = AppUtils.readText(fis);
                    return gson.fromJson(metaJson, BoardCollection.class);
                }
            } else {
                return null;
            }
        } finally {
            locks.getLock(collectionPath).readLock().unlock();
            locks.release(collectionPath);
        }
    }

    /**
     * Gives an unsaved collection a fresh id, creates its directory if needed, then rewrites
     * meta.json. When saveTimestamp is set and meta.json already existed, the old modification
     * time is restored after writing, so the save does not move the collection to the front of
     * sortIdsByRecency.
     */
    public void saveCollection(BoardCollection collection, boolean saveTimestamp) throws IOException, BoardsRepositoryException {
        if (collection.getId() == null) {
            String rootPath = String.valueOf(root);
            try {
                locks.retain(rootPath);
                locks.getLock(rootPath).writeLock().lock();
                String boardId;
                do {
                    // Retries until the generated name has no existing directory under root.
                    boardId = DrawUtils.makeFileName("3zz");
                } while (getCollectionDir(boardId).exists());
                collection.setId(boardId);
            } finally {
                locks.getLock(rootPath).writeLock().unlock();
                locks.release(rootPath);
            }
        }

        File collectionDir = getCollectionDir(collection.getId());
        String collectionPath = String.valueOf(collectionDir);
        locks.retain(collectionPath);
        locks.getLock(collectionPath).writeLock().lock();
        try {
            File metaFile = new File(getCollectionDir(collection.getId()), "meta.json");
            // Captured before writeMeta changes it. It stays 0 for a new file, and then the fresh
            // timestamp is kept.
            long lastModified = 0;
            if (metaFile.exists()) {
                lastModified = metaFile.lastModified();
            }

            File boardDir = getCollectionDir(collection.getId());
            if (!boardDir.exists()) {
                if (!boardDir.mkdir()) {
                    throw new BoardsRepositoryException(String.format("Can't create boardDir = %s", boardDir.getAbsolutePath()));
                }
            }
            writeMeta(collection);
            if (saveTimestamp) {
                if (lastModified > 0) {
                    touchCollection(collection.getId(), lastModified);
                }
            }
        } finally {
            locks.getLock(collectionPath).writeLock().unlock();
            locks.release(collectionPath);
        }
    }

    public final void writeMeta(BoardCollection collection) throws IOException {
        File boardMetaFile = new File(getCollectionDir(collection.getId()), "meta.json");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(boardMetaFile))) {
            bos.write(gson.toJson(collection).getBytes("UTF8"));
            bos.flush();
        }
    }

    /**
     * Returns false if meta.json is missing or its timestamp could not be set.
     */
    public boolean touchCollection(String boardId, long lastModified) {
        File metaFile = new File(getCollectionDir(boardId), "meta.json");
        return metaFile.exists() && metaFile.setLastModified(lastModified);
    }

    /**
     * Sort key for sortIdsByRecency. It reads the file's modification time once, at construction.
     */
    public class CollectionEntry implements Comparable {
        public String id;
        public long lastModified;

        public CollectionEntry(String id, File f) {
            this.id = id;
            lastModified = f.lastModified();
        }

        @Override
        public int compareTo(Object o) {
            long compareTo = ((CollectionEntry) o).lastModified;
            return lastModified < compareTo ? 1 : (lastModified == compareTo ? 0 : -1);
        }
    }
}
