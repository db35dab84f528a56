/*
 * Hands out single-threaded executors keyed by string id, spreading ids over 3 or 9 buckets
 * depending on device memory. Each bucket's executor is made on first request and then reused.
 */
package l.a.a.l.executors;

import app.image.AppUtils;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KeyedExecutors {

    public final ConcurrentHashMap<Integer, ExecutorService> serviceByKey;
    public final int bucketCount;

    public static class KeyedExecutorsHolder {
        public static final KeyedExecutors instance = new KeyedExecutors(AppUtils.isLowMemoryDevice() ? 3 : 9);
    }

    private KeyedExecutors(int bucketCount) {
        serviceByKey = new ConcurrentHashMap<>(bucketCount);
        this.bucketCount = bucketCount;
    }

    // Ids falling into the same bucket share one single-threaded executor, so their tasks run in order.
    public ExecutorService executorFor(String id) {
        // A null id hashes the same as an empty one, so it always lands in one fixed bucket.
        int hash = Objects.hash(id == null
                ? "" : id);

        // The lock makes lookup and insert one step, so two callers can't create separate
        // executors for one bucket.
        synchronized (this) {
            // The remainder lies strictly between -bucketCount and bucketCount, so abs gives a
            // valid bucket; with 9 buckets, -10 maps to 1.
            hash = Math.abs(hash % bucketCount);
            ExecutorService serialExecutor = serviceByKey.get(hash);
            if (serialExecutor == null) {
                // An idle timeout of 10 seconds lets an unused bucket release its only thread.
                serialExecutor = new ThreadPoolExecutor(1, 1,
                        10000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                ((ThreadPoolExecutor) serialExecutor).allowCoreThreadTimeOut(true);
                serviceByKey.put(hash, serialExecutor);
            }
            return serialExecutor;
        }
    }
}
