/*
 * On a failed frame load, blanks the holder's image view by setting a null bitmap and logs the
 * throwable with Timber, leaving the rest of the row as it was.
 */
package app.board.preview;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameLoadErrorConsumer implements io.reactivex.functions.Consumer {
	public final AnimatedFrameAdapter.FrameViewHolder holder;

	public FrameLoadErrorConsumer(AnimatedFrameAdapter.FrameViewHolder holder) {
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
