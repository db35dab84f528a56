/*
 * Forwards lifecycle events to AlignmentImageView. Only ON_PAUSE calls onPause, the on-any pass is
 * ignored, and a logger, when given, must approve the call first.
 */
package sandbox.art.sandbox.views.alignment_image;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AlignmentImageView_LifecycleAdapter implements GeneratedAdapter {
	public final AlignmentImageView view;

	public AlignmentImageView_LifecycleAdapter(AlignmentImageView view) {
		this.view = view;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if (onAny) return;
		if (event == Lifecycle.Event.ON_PAUSE) {
			// Without a logger the call always runs.
			if (!hasLogger || logger.approveCall("onPause", 1)) {
				view.onPause();
			}
		}
	}
}
