/*
 * Identity step for flatMapIterable: it returns the frame collection unchanged, so every frame is
 * emitted in its stored order.
 */
package app.drawing.animation.export;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;

public final class FrameListPassThrough implements io.reactivex.functions.Function {

	public static final FrameListPassThrough INSTANCE = new FrameListPassThrough();

	@Override
	public Object apply(Object frames) {
		int frameLimit = AnimationEncodeWorker.frameLimit;
		return frames;
	}
}
