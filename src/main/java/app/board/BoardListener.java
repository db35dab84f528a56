/*
 * BoardSession.paintPixel calls this with the board after each painted pixel.
 */
package app.board;

import sandbox.art.sandbox.repositories.entities.Board;

public interface BoardListener {

	void onBoardChanged(Board board);
}
