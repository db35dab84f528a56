/*
 * Error handler for a frame load: it clears the holder's image so no stale bitmap stays visible,
 * then logs the throwable through Timber.
 */
package app.board.preview;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameErrorConsumer implements io.reactivex.functions.Consumer {
	public final AnimatedFrameAdapter.FrameViewHolder holder;

	public FrameErrorConsumer(AnimatedFrameAdapter.FrameViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void accept(Object value) {
		AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
		Throwable throwable = (Throwable) value;
		holder.image.setImageBitmap(null);
		timber.log.Timber.e(throwable);
	}
}
