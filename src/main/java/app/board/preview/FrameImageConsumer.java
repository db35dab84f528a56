/*
 * Sets a loaded frame bitmap on the holder's image view, the same view that the frame error
 * consumers clear to null when loading fails.
 */
package app.board.preview;

import android.graphics.Bitmap;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameImageConsumer implements io.reactivex.functions.Consumer {
	public final AnimatedFrameAdapter.FrameViewHolder holder;

	public FrameImageConsumer(AnimatedFrameAdapter.FrameViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void accept(Object value) {
		AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
		Bitmap bitmap = (Bitmap) value;
		holder.image.setImageBitmap(bitmap);
	}
}
