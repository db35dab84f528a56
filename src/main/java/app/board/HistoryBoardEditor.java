/*
 * Painting session that also keeps the board's coloring statistics current on each paint. It then
 * records undo, runs onChanged and notifies listeners.
 */
package app.board;

import app.boards.RecordsStore;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class HistoryBoardEditor extends BoardSessionImpl {
    public HistoryBoardEditor(Board board, BoardsRepository repository, RecordsStore historyRepository, boolean recordHistory) {
        super(board, repository, historyRepository, recordHistory);
    }

    @Override
    public void paintPixel(int x, int y, int pixelIndex) {
        final Board.BoardPixel currentPixel = board.getContent().get(x, y);
        // Read before the write because updateStat needs the old index after the pixel already
        // holds the new one.
        int oldColor = currentPixel.getUserColorIndex();

        synchronized (board.getStat()) {
            // Runs inside the stat lock before setUserColorIndex, so it sees the pixel's previous
            // index.
            updateColoredCount(x, y, pixelIndex);
            currentPixel.setUserColorIndex(pixelIndex);
            currentPixel.setOverwritten(true);
        }

        showPixelInfo(x, y);

        if (recordHistory) {
            pushUndo(x, y, pixelIndex);
        }

        updateStat(currentPixel, oldColor);

        onChanged();

        for (BoardListener listener : listeners) {
            listener.onBoardChanged(board);
        }
    }
}
