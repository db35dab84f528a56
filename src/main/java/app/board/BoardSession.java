/*
 * Holds the painting state of one board. Each paint updates the mistake list and colored-pixel
 * count in the board's stat, writes the new user color, records an undo entry and notifies
 * listeners. Stat changes are guarded by the stat object's monitor and the undo array by lock.
 * Subclasses decide what onStart, onChanged and onFinish do. Mistakes are kept as a flat int array
 * of x,y pairs, and a cleared pair becomes -1,-1 instead of being removed.
 */
package app.board;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image.AppUtils;
import app.ui.TimedFrame;

import sandbox.art.sandbox.repositories.entities.Board;

public abstract class BoardSession {

	public final Object lock = new Object();
	public final List<BoardListener> listeners = new ArrayList<>();

	/**
	 * Each push copies this into a new array one slot longer.
	 */
	public TimedFrame[] undoStack = new TimedFrame[0];
	/**
	 * When false, paintPixel still changes the board but adds no undo entry.
	 */
	public volatile boolean recordHistory = true;
	public volatile boolean finished;
	public volatile boolean paused;
	public final Board board;

	public BoardSession(Board board) {
		this.board = board;
	}

	public abstract void onStart();

	/**
	 * @param x x coordinate of painted pixel
	 * @param y y coordinate of painted pixel
	 */
	public void showPixelInfo(int x, int y) {
		Board.BoardPixel point = board.getContent().get(x, y);
		AppUtils.updateMaskPixel(board, x, y, point);
	}

	public void pushUndo(int x, int y, int color) {
		synchronized (lock) {
			undoStack = Arrays.copyOf(undoStack, undoStack.length + 1);
			undoStack[undoStack.length - 1] = new TimedFrame(x, y, color);
		}
	}

	/**
	 * color is the user color the pixel had before paintPixel overwrote it; a pixel whose origin
	 * index is 0 never changes the stat here.
	 */
	public void updateStat(Board.BoardPixel point, int color) {
		if (point.getOriginColorIndex() != 0) {
			if (!point.isCorrect()) {
				// wrong pixel
				if (color == point.getOriginColorIndex()) {
					board.getStat().didRemoveColor(point.getOriginColorIndex());
				}
			} else {
				// correct pixel
				board.getStat().didSetColor(point.getOriginColorIndex());
			}
		}
	}

	/**
	 * Returns the current array itself; a later push builds a new array, so a caller's reference
	 * keeps its old length.
	 */
	public TimedFrame[] getUndoStack() {
		synchronized (lock) {
			return undoStack;
		}
	}

	/**
	 * Counts the pairs in which neither coordinate is -1, so cleared mistakes are skipped; for
	 * [2,5,-1,-1,0,1] the result is 2.
	 */
	public int countMistakes() {
		int count = 0;
		synchronized (board.getStat()) {
			for (int i = 0; i < board.getStat().getMistakeIndexes().length / 2; i++) {
				if ((board.getStat().getMistakeIndexes()[i * 2] != -1)
						&& (board.getStat().getMistakeIndexes()[i * 2 + 1] != -1)) {
					count++;
				}
			}
		}
		return count;
	}

	public boolean isBoardComplete() {
		synchronized (board.getStat()) {
			// countMistakes locks the same stat object again, which Java allows on the same
			// thread.
			return board.getStat().isAllPixelPainted() && countMistakes() == 0;
		}
	}

	public abstract void onChanged();

	public abstract void onFinish(BoardSessionImpl.FinishListener finishListener);

	public void onDestroy() {
	}

	public void setUndoStack(final TimedFrame[] undoStack) {
		synchronized (lock) {
			this.undoStack = undoStack;
		}
	}

	/**
	 * updateMistakes and updateColoredCount read the pixel's previous user color and overwritten
	 * flag, so they must run before the pixel is overwritten below.
	 */
	public void paintPixel(int x, int y, int originColor) {
		Board.BoardPixel point = board.getContent().get(x, y);
		int color = point.getUserColorIndex();
		synchronized (board.getStat()) {
			updateMistakes(x, y, originColor);
			updateColoredCount(x, y, originColor);
			point.setUserColorIndex(originColor);
			point.setOverwritten(true);
		}
		showPixelInfo(x, y);
		if (recordHistory) {
			pushUndo(x, y, originColor);
		}
		updateStat(point, color);
		onChanged();

		for (BoardListener c : listeners) {
			c.onBoardChanged(board);
		}
	}

	/**
	 * Example with origin 3: an untouched pixel painted 3 adds one, a pixel already set to 3 and
	 * painted 5 subtracts one, and painting 3 over an existing 3 changes nothing.
	 */
	public void updateColoredCount(int x, int y, int originColor) {
		Board.BoardPixel point = board.getContent().get(x, y);
		if (point.getOriginColorIndex() != 0) {
			if ((!point.isOverwritten() || point.getUserColorIndex() != point.getOriginColorIndex())
					&& point.getOriginColorIndex() == originColor) {
				board.getStat().incNonZeroPixelsColored(1);
			}

			if ((point.isOverwritten() && point.getOriginColorIndex() == point.getUserColorIndex())
					&& point.getOriginColorIndex() != originColor) {
				board.getStat().incNonZeroPixelsColored(-1);
			}
		}
	}

	/**
	 * An existing entry for (x,y) is cleared to -1,-1 when the new color matches the origin. A
	 * wrong color keeps the entry and appends nothing, while a wrong color with no entry appends
	 * x,y. Painting 0 never appends.
	 */
	public final void updateMistakes(int x, int y, int originColor) {
		Board.BoardPixel point = board.getContent().get(x, y);
		int find = -1;
		for (int i = 0; i < board.getStat().getMistakeIndexes().length / 2; i++) {
			int x1 = board.getStat().getMistakeIndexes()[i * 2];
			int y1 = board.getStat().getMistakeIndexes()[i * 2 + 1];
			if (x1 == x && y1 == y) {
				if (point.getOriginColorIndex() != originColor) {
					find = i;
				} else {
					board.getStat().getMistakeIndexes()[i * 2] = -1;
					board.getStat().getMistakeIndexes()[i * 2 + 1] = -1;
				}
			}
		}
		if ((originColor != 0)) {
			if ((point.getOriginColorIndex() != originColor)) {
				if (find == -1) {
					board.getStat().setMistakeIndexes(Arrays.copyOf(board.getStat().getMistakeIndexes(), board.getStat().getMistakeIndexes().length + 2));
					board.getStat().getMistakeIndexes()[board.getStat().getMistakeIndexes().length - 2] = x;
					board.getStat().getMistakeIndexes()[board.getStat().getMistakeIndexes().length - 1] = y;
				}
			}
		}
	}
}
