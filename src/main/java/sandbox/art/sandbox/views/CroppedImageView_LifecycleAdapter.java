/*
 * Passes lifecycle events to the view: ON_STOP calls onStop and ON_RESUME calls onResume. Calls
 * flagged onAny, and all other events, do nothing. When a logger is given, each call runs only if
 * approveCall allows it.
 */
package sandbox.art.sandbox.views;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CroppedImageView_LifecycleAdapter implements GeneratedAdapter {
    public final CroppedImageView view;

    public CroppedImageView_LifecycleAdapter(CroppedImageView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.view.onStop();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.view.onResume();
            }
        }
    }
}
