/*
 * Maps an AnimatedFrame to an Android Pair with that frame first and null second;
 * PreviewBitmapMerger treats a null second as no second frame.
 */
package app.board;

import android.util.Pair;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class AnimatedFramePairMapper implements Function {

	public static final AnimatedFramePairMapper INSTANCE = new AnimatedFramePairMapper();

	@Override
	public Object apply(Object o) {
		AnimatedFrame animatedFrame = (AnimatedFrame) o;
		return new Pair<>(animatedFrame, null);
	}
}
