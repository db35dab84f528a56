/*
 * Maps an AnimatedFrame to the result of the holder's loadBitmap, rendered with the palette of the
 * adapter's board, so the next stage receives the bitmap instead of the frame.
 */
package app.board.preview;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class FramePaletteMapper implements io.reactivex.functions.Function {
	public final AnimatedFrameAdapter.FrameViewHolder holder;

	public FramePaletteMapper(AnimatedFrameAdapter.FrameViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final Object apply(Object value) {
		AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
		AnimatedFrame f = (AnimatedFrame) value;
		return holder.loadBitmap(f, holder.adapter.board.getPalette());
	}
}
