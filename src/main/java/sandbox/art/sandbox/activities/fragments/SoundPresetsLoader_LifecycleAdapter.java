/*
 * Forwards lifecycle events to SoundPresetsLoader. Only ON_DESTROY is handled, by calling the
 * loader's onDestroy, and a call made with hasCalledSuper set does nothing.
 */
package sandbox.art.sandbox.activities.fragments;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SoundPresetsLoader_LifecycleAdapter implements GeneratedAdapter {
  public final SoundPresetsLoader loader;

  public SoundPresetsLoader_LifecycleAdapter(SoundPresetsLoader loader) {
    this.loader = loader;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean hasCalledSuper, MethodCallsLogger hasSomethingLogger) {
    boolean hasLogger = hasSomethingLogger != null;
    if (hasCalledSuper) return;
    if (event == Lifecycle.Event.ON_DESTROY) {
      // When a logger is present, it approves the call only if onDestroy has not already been run
      // for this dispatch.
      if (!hasLogger || hasSomethingLogger.approveCall("onDestroy", 1)) {
        loader.onDestroy();
      }
      return;
    }
  }
}
