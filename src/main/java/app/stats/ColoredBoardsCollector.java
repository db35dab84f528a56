/*
 * For each stored board with a valid object id, reads its count of nonzero pixels colored and
 * keeps only boards above 10. It reads the context that StatsManager holds weakly, so once that
 * context is gone it returns an empty list. Boards that throw while loading are skipped without a
 * log.
 */
package app.stats;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import app.image.AppUtils;
import app.ui.DrawUtils;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public final class ColoredBoardsCollector implements Callable {
    public final StatsManager stats;

    public ColoredBoardsCollector(StatsManager statsManager) {
        this.stats = statsManager;
    }

    @Override
    public final Object call() {
        WeakReference<Context> weakReference = this.stats.context;
        Context context = weakReference != null ? weakReference.get() : null;
        ArrayList arrayList = new ArrayList();
        if (context != null) {
            BoardsRepository boardsRepository = AppUtils.getBoardsRepository(context);
            Iterator it = boardsRepository.getBoardIds().iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Ids that fail DrawUtils.isValidObjectId are skipped without reading the board.
                if (DrawUtils.isValidObjectId(str)) {
                    Board board = null;
                    try {
                        board = boardsRepository.readBoard(boardsRepository.lookupBoard(str));
                    } catch (Exception e) {
                    }
                    // The test is strictly more than 10: a board with exactly 10 colored pixels is
                    // left out, and one with 11 is kept.
                    if (board != null && board.getStat().getNonZeroPixelsColored() > 10) {
                        arrayList.add(new BoardColoredCount(str, board.getStat().getNonZeroPixelsColored()));
                    }
                }
            }
        }
        return arrayList;
    }
}
