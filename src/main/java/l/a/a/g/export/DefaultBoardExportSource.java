/*
 * Export source backed by the boards repository. Modification times come from the repository's
 * board directory and its meta.json, and the record is loaded from the records store. It adds no
 * frames and uses the base exchange model as it is.
 */
package l.a.a.g.export;

import com.google.gson.Gson;

import java.io.File;

import app.boards.RecordsStore;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;

public class DefaultBoardExportSource extends BoardExportSource {
    public final BoardsRepository boardsRepository;
    public final RecordsStore recordsRepository;

    public DefaultBoardExportSource(Board board, File directory, Gson gson, BoardsRepository boardStore,
            RecordsStore recordsStore, FastDateFormat format) {
        super(board, directory, gson, format);

        boardsRepository = boardStore;
        recordsRepository = recordsStore;
    }

    @Override
    public long getBoardModified() {
        // lastModified returns 0 when the directory does not exist, and that 0 is then formatted
        // into fileDate.
        return boardsRepository.boardDir(board.getId()).lastModified();
    }

    @Override
    public long getMetaModified() {
        return new File(boardsRepository.boardDir(board.getId()), "meta.json").lastModified();
    }

    @Override
    public Record getRecord() {
        Record record = null;

        try {
            // A load error is logged and null is returned, so no record.txt is written for this
            // board.
            record = recordsRepository.loadRecord(board.getId());
        } catch (RecordsRepositoryException e) {
            timber.log.Timber.e(e);
        }

        return record;
    }
}
