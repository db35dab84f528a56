/*
 * Runnable that starts the secret spinner animation on a collection board holder when it is run.
 */
package app.board.preview;

public final class GalleryRefreshRunnable implements Runnable {
	public final CollectionAdapter.BoardViewHolder holder;

	public GalleryRefreshRunnable(CollectionAdapter.BoardViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.secretSpinner.playAnimation();
	}
}
