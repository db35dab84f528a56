/*
 * Runs submitted tasks on the main thread by posting them to a main-looper handler, with one
 * shared instance created when the holder class is first used.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor
{
    public static class InstanceHolder
    {
        public final static MainThreadExecutor instance = new MainThreadExecutor();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor()
    {
    }

    @Override
    public void execute(Runnable command)
    {
        mainHandler.post(command);
    }
}
