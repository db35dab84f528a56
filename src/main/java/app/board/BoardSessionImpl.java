/*
 * Board session that builds missing previews when created, rebuilds the board's stat from its
 * pixels, finishes when the board is done and saves it in the background. A new session (loading
 * false) makes any missing gray and mask previews and then runs onStart. A loading session only
 * makes a missing gray preview and does not call onStart. onChanged runs after each paint and
 * calls onFinish with no listener.
 */
package app.board;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.board.save.SaveBoardTask;
import app.boards.RecordsStore;
import l.a.a.l.executors.KeyedExecutors;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public class BoardSessionImpl extends BoardSession {

	public final BoardsRepository boardsRepository;
	public final RecordsStore boardSaver;

	public BoardSessionImpl(Board board, BoardsRepository boardsRepository, RecordsStore boardSaver, boolean loading) {
		super(board);
		final PreviewSaveCallback callback = PreviewSaveCallback.INSTANCE;
		this.boardsRepository = boardsRepository;
		this.boardSaver = boardSaver;
		if (!loading) {
			List<BoardPreviewGenerator$Type> types = new ArrayList<>();
			if (this.board.getPreviewGray() == null) {
				types.add(BoardPreviewGenerator$Type.GRAY);
			}

			if (this.board.getPreviewUserMask() == null) {
				types.add(BoardPreviewGenerator$Type.MASK);
			}

			if (types.size() > 0) {
				AppUtils.generatePreviews(this.board, types);
				boardsRepository.savePreviews(this.board, callback);
			}
		} else {
			if (this.board.getPreviewGray() == null) {
				List<BoardPreviewGenerator$Type> types = Collections.singletonList(BoardPreviewGenerator$Type.GRAY);
				AppUtils.generatePreviews(this.board, types);
				boardsRepository.savePreviews(this.board, callback);
			}
		}
		if (!loading) {
			onStart();
		}
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public void onStart() {
		// Rebuilds every counter from scratch in one scan: nonzero pixels, nonzero pixels already
		// set to their origin index, a per-origin-index count of the pixels not yet set, and
		// mistakes as x,y pairs.
		synchronized (board.getStat()) {
			int[] mistakesTmp = new int[0];
			ConcurrentHashMap<Integer, Integer> conflictSetTmp = new ConcurrentHashMap<>();

			Board.BoardContent content = board.getContent();
			int height = content.getHeight();
			int width = content.getWidth();

			int indexCount = 0;
			int notZeroCount = 0;

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					Board.BoardPixel value = content.get(x, y);

					if (value.getOriginColorIndex() != 0) {
						notZeroCount++;
						if (value.isOverwritten() && (value.getOriginColorIndex() == value.getUserColorIndex())) {
							indexCount++;
						} else {
							if (conflictSetTmp.containsKey(value.getOriginColorIndex())) {
								conflictSetTmp.put(value.getOriginColorIndex(), conflictSetTmp.get(value.getOriginColorIndex()) + 1);
							} else {
								conflictSetTmp.put(value.getOriginColorIndex(), 1);
							}
						}
					}

					// Any overwritten pixel whose user index differs from its origin counts as a
					// mistake, even one with origin index 0; for example, origin 0 painted 4 is a
					// mistake but is not counted as a nonzero pixel.
					if (value.isOverwritten() && (value.getOriginColorIndex() != value.getUserColorIndex())) {
						mistakesTmp = Arrays.copyOf(mistakesTmp, mistakesTmp.length + 2);
						mistakesTmp[mistakesTmp.length - 2] = x;
						mistakesTmp[mistakesTmp.length - 1] = y;
					}
				}
			}
			//mistakes correction
			board.getStat().setMistakeIndexes(mistakesTmp);
			board.getStat().setNonZeroPixels(notZeroCount);
			board.getStat().setNonZeroPixelsColored(indexCount);
			board.getStat().setColorSet(conflictSetTmp);
		}
	}

	@Override
	public void onChanged() {
		// Takes lock and then the stat monitor; onFinish takes lock again, which is allowed on the
		// same thread.
		synchronized (super.lock) {
			synchronized (board.getStat()) {
				// Finish if full or without errors
				if (undoStack.length >= 320.0F || (board.getStat().getNonZeroPixels() == board.getStat().getNonZeroPixelsColored()) && (countMistakes() == 0)) {
					onFinish(null);
				}
			}
		}
	}

	@Override
	public void onFinish(FinishListener finishListener) {
		boolean modified;
		synchronized (super.lock) {
			// True only when nothing needs saving: no undo entries, no shared content, no palette
			// change and not yet finished. In that case the listener, if there is one, gets true
			// and no save runs.
			modified = (undoStack.length == 0 && !board.hasProperty(Board.Property.SHARED_CONTENT) && !board.isPaletteChanged()) && !finished;
		}
		if (modified) {
			if (finishListener != null) {
				finishListener.onFinished(true);
			}
		} else {
			// Otherwise a SaveBoardTask runs on an executor picked by this board's id.
			new SaveBoardTask(this, finishListener)
					.executeOnExecutor(KeyedExecutors.KeyedExecutorsHolder.instance.executorFor(board.getId()));
		}
	}

	public interface FinishListener {
		void onFinished(boolean emptyState);
	}
}
