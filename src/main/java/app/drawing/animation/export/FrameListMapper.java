/*
 * Unwraps a loaded frame index into a Single of its frame list, the step between reading the index
 * and iterating its frames.
 */
package app.drawing.animation.export;

import io.reactivex.Single;

import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class FrameListMapper implements io.reactivex.functions.Function {

	public static final FrameListMapper INSTANCE = new FrameListMapper();

	@Override
	public Object apply(Object o) {
		AnimatedFrameIndex index = (AnimatedFrameIndex) o;
		return Single.just(index.getFrames());
	}
}
