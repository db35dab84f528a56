/*
 * Given a pair of animated frames, gets each frame's bitmap from the shared frame list. When a
 * second bitmap exists, the first is replaced with a new ARGB_8888 copy that keeps every pixel
 * except opaque white. Returns a Single of the first bitmap, copied or not, and the second bitmap,
 * which may be null.
 */
package app.board;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.List;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class PreviewBitmapMerger implements Function {

	public final List frames;

	public PreviewBitmapMerger(final List frames) {
		this.frames = frames;
	}

	@Override
	public Object apply(Object o) {
		Pair in = (Pair) o;
		AnimatedFrame fr1 = (AnimatedFrame) in.first;
		AnimatedFrame fr2 = (AnimatedFrame) in.second;
		Bitmap frame1 = fr1.getBitmap(frames);
		Bitmap frame2 = null;
		if (fr2 != null) {
			frame2 = fr2.getBitmap(frames);
		}
		if (frame2 != null) {
			Bitmap merge = Bitmap.createBitmap(frame1.getWidth(), frame1.getHeight(), Bitmap.Config.ARGB_8888);
			for (int i = 0; i < frame1.getWidth(); i++) {
				for (int j = 0; j < frame1.getHeight(); j++) {
					int color = frame1.getPixel(i, j);
					// -1 is 0xFFFFFFFF, opaque white; those pixels stay transparent in the new
					// bitmap.
					if (color != -1) {
						merge.setPixel(i, j, color);
					}
				}
			}
			frame1 = merge;
		}
		return io.reactivex.Single.just(new Pair<>(frame1, frame2));
	}
}
