/*
 * Receives a loaded Board for a choice row. A secret board whose first pixel is not yet set shows
 * the secret layout instead of a preview; any other board has its grayscale and user-colored
 * previews bound by the holder's image loader.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardLoadConsumer implements io.reactivex.functions.Consumer {
	public final BoardChoiceAdapter.BoardViewHolder holder;

	public BoardLoadConsumer(BoardChoiceAdapter.BoardViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void accept(Object value) {
		BoardChoiceAdapter.BoardViewHolder holder = this.holder;
		Board board = (Board) value;
		if (board.isSecret() && !board.getStat().isFirstPixelSet()) {
			holder.secretLayout.setVisibility(View.VISIBLE);
		} else {
			holder.imageLoader.bindPreview(board, holder.grayScaleImage, holder.userColoredImage, null);
		}
	}
}
