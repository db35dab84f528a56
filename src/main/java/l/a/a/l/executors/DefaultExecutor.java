/*
 * Provides one process-wide thread pool, created on first read of the holder's field, with fewer
 * threads on low-memory devices.
 */
package l.a.a.l.executors;

import app.image.AppUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultExecutor {

    public final ThreadPoolExecutor executor;

    public static class DefaultExecutorHolder {
        public static final DefaultExecutor instance = new DefaultExecutor();
    }

    private DefaultExecutor() {
        boolean isLowMemoryDevice = AppUtils.isLowMemoryDevice();
        int corePoolSize = !isLowMemoryDevice ? 3 : 1;
        int maximumPoolSize = !isLowMemoryDevice ? 9 : 3;
        // Math.max makes the core size equal the maximum, 9 or 3, and the unbounded queue makes
        // extra tasks wait rather than add threads.
        executor = new ThreadPoolExecutor(Math.max(corePoolSize, maximumPoolSize), maximumPoolSize,
                30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }
}
