/*
 * Persists animation frames and their index with Java serialization, one directory per board under
 * the private frames directory. Each frame lives in a file named by its id, and the index lives in
 * a file named index. Each load and save does its file I/O while holding a LockCache read or write
 * lock keyed by that file's path. The lock is retained before locking and released after unlocking
 * in a finally block. Saves create the board directory on demand.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.boards.LockCache;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public class FrameStore {

    public final File dir;
    /**
     * Locks are keyed by individual file path, not by board.
     */
    public final LockCache locks = new LockCache();

    public FrameStore(Context context) {
        dir = context.getDir("frames", Context.MODE_PRIVATE);
    }

    /**
     * Uses mkdir, so only the board level is created here; the frames root comes from
     * Context.getDir. Throws IOException if creation fails.
     */
    public final void ensureDir(String boardId) throws IOException {
        File boardDir = getDir(boardId);
        if (!boardDir.exists()) {
            if (!boardDir.mkdir()) {
                throw new IOException(String.format("Can't create %s", boardDir.getAbsolutePath()));
            }
        }
    }

    public final File getFrameFile(String boardId, String frameId) {
        return new File(getDir(boardId), frameId);
    }

    public final File getDir(String boardId) {
        return new File(dir, boardId);
    }

    /**
     * Returns null when the frame file does not exist; that check happens before locking. The
     * stored object must be an AnimatedFrame, or the cast throws ClassCastException.
     */
    public AnimatedFrame loadFrame(String boardId, String id) throws IOException, ClassNotFoundException {
        File frameFile = getFrameFile(boardId, id);
        if (frameFile.exists()) {
            String framePath = String.valueOf(frameFile);
            locks.retain(framePath);
            locks.getLock(framePath).readLock().lock();
            try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(frameFile)))) {
                return (AnimatedFrame) ois.readObject();
            } finally {
                locks.getLock(framePath).readLock().unlock();
                locks.release(framePath);
            }
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public AnimatedFrameIndex loadIndex(String boardId) throws IOException, ClassNotFoundException {
        File indexFile = new File(getDir(boardId), "index");
        if (indexFile.exists()) {
            String indexPath = String.valueOf(indexFile);
            try {
                locks.retain(indexPath);
                locks.getLock(indexPath).readLock().lock();
                try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(indexFile)))) {
                    return (AnimatedFrameIndex) ois.readObject();
                }
            } finally {
                locks.getLock(indexPath).readLock().unlock();
                locks.release(indexPath);
            }
        }
        return null;
    }

    /**
     * Overwrites the file named by frame.getId() under that file's write lock. The board directory
     * is created inside the lock when missing.
     */
    public void saveFrame(String boardId, AnimatedFrame frame) throws IOException {
        File frameFile = getFrameFile(boardId, frame.getId());
        String framePath = String.valueOf(frameFile);
        locks.retain(framePath);
        locks.getLock(framePath).writeLock().lock();
        try {
            ensureDir(boardId);
            try (final ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(frameFile)))) {
                oos.writeObject(frame);
            }
        } finally {
            locks.getLock(framePath).writeLock().unlock();
            locks.release(framePath);
        }
    }

    /**
     * Writes the index the same way, under the index file's write lock. Frame files and the index
     * are locked under different path keys.
     */
    public void saveIndex(String boardId, AnimatedFrameIndex index) throws IOException {
        File indexFile = new File(getDir(boardId), "index");
        String indexPath = String.valueOf(indexFile);
        locks.retain(indexPath);
        locks.getLock(indexPath).writeLock().lock();
        try {
            ensureDir(boardId);
            try (ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile)))) {
                oos.writeObject(index);
            }
        } finally {
            locks.getLock(indexPath).writeLock().unlock();
            locks.release(indexPath);
        }
    }
}
