package app.drawing.animation.export;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;

public final class FrameListPassThrough implements g.c.e0.e_2 {

	public static final FrameListPassThrough INSTANCE = new FrameListPassThrough();

	@Override
	public Object apply(Object frames) {
		int frameLimit = AnimationEncodeWorker.frameLimit;
		return frames;
	}
}
