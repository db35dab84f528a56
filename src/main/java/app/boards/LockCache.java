/*
 * Hands out one ReentrantReadWriteLock per string key and counts references so idle locks can be
 * discarded. Every lock call raises the key's count before acquiring, and every unlock lowers it
 * after releasing. retain/release change only the count, keeping a lock mapped across calls. The
 * maps are guarded by the lock object, while the read-write locks are acquired outside it, so
 * waiting on one key does not hold up others.
 */
package app.boards;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockCache {

  public final Object lock = new Object();

  public final HashMap<String, ReentrantReadWriteLock> locks = new HashMap<>();

  public final HashMap<String, Integer> refCounts = new HashMap<>();

  /**
   * Counts decrements since the last trim.
   */
  public final AtomicInteger accessCount = new AtomicInteger(0);

  // Every 500 calls, drops locks that are no longer referenced and not held.
  public final void trimLocks() {
    // Calls seeing 0 through 499 return early. The call that reads 500 scans, then resets to 0.
    if (accessCount.getAndIncrement() < 500) {
      return;
    }
    synchronized (lock) {
      Iterator<String> iterator = refCounts.keySet().iterator();
      while (iterator.hasNext()) {
        String projectId = iterator.next();
        Integer value = refCounts.get(projectId);
        // Only keys whose count fell to zero or below are candidates, and keys with no mapped lock
        // are left as they are.
        if (value <= 0) {
          ReentrantReadWriteLock lock = locks.get(projectId);
          if (lock != null) {
            // A lock still held or read is kept, so its holder later unlocks that same instance.
            if (lock.getReadLockCount() == 0 && !lock.isWriteLocked()) {
              locks.remove(projectId);
              iterator.remove();
            }
          }
        }
      }
    }
    accessCount.set(0);
  }

  public final ReentrantReadWriteLock getLock(String key) {
    synchronized (lock) {
      ReentrantReadWriteLock keyLock;
      if (locks.containsKey(key)) {
        keyLock = locks.get(key);
      } else {
        keyLock = new ReentrantReadWriteLock();
        locks.put(key, keyLock);
      }
      return keyLock;
    }
  }

  public final void incrementRef(String projectId) {
    synchronized (lock) {
      // An unknown key starts at zero, so its first reference stores 1.
      int value = 0;
      if (refCounts.containsKey(projectId)) {
        value = refCounts.get(projectId);
      }
      refCounts.put(projectId, value + 1);
    }
  }

  public final void decrementRef(String projectId) {
    synchronized (lock) {
      Integer count = refCounts.get(projectId);
      // Unknown keys are ignored. Only a known key lowers its count and may trigger a trim.
      if (count != null) {
        refCounts.put(projectId, count - 1);
        trimLocks();
      }
    }
  }

  public void lockRead(String folderId) {
    // The reference is taken before waiting on the lock, so a trim cannot remove the lock this
    // thread is about to hold.
    incrementRef(folderId);
    getLock(folderId).readLock().lock();
  }

  public void unlockRead(String folderId) {
    getLock(folderId).readLock().unlock();
    decrementRef(folderId);
  }

  public void lockWrite(String directory) {
    incrementRef(directory);
    getLock(directory).writeLock().lock();
  }

  public void unlockWrite(String projectId) {
    // Unlocking before decrementing ensures the same lock instance is still mapped. After a trim,
    // getLock would return a new, unheld lock.
    getLock(projectId).writeLock().unlock();
    decrementRef(projectId);
  }

  public void retain(String key) {
    incrementRef(key);
  }

  public void release(String key) {
    decrementRef(key);
  }

  /**
   * Read lock on a file or directory, keyed by its path.
   */
  public void lockPath(File path) {
    lockRead(String.valueOf(path));
  }

  public void unlockPath(File path) {
    unlockRead(String.valueOf(path));
  }

}
