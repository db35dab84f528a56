/*
 * Export source for boards kept in board upload storage. It builds the base exchange model and,
 * for personal boards with animation, adds one frame model for each entry of the stored frame
 * index. Modification times come from the board directory and its meta.json, and the record comes
 * from the records store. BoardExportTask drives it through toExchangeModel and getRecord.
 */
package l.a.a.g.export;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.boards.AnimatedFrameStore;
import app.boards.BoardUploader;
import app.boards.RecordsStore;
import app.storage.FrameStore;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.device_content_sync.models.FrameExchangeModel;
import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;

public class AnimatedBoardExportSource extends BoardExportSource {
    public final AnimatedFrameStore frameStore;
    public final BoardUploader boardFiles;
    public final RecordsStore recordsRepository;

    public AnimatedBoardExportSource(Board board, File directory, Gson gson, BoardUploader
                                      boardStorage, RecordsStore recordsStore,
            AnimatedFrameStore animationStorage, FastDateFormat format) {
        super(board, directory, gson, format);

        frameStore = animationStorage;
        boardFiles = boardStorage;
        recordsRepository = recordsStore;
    }

    @Override
    public BoardExchangeModel toExchangeModel() {
        BoardExchangeModel exchangeModel = super.toExchangeModel();

        // Frames are added only when the base model exists, which requires the board to have
        // content, and when the board is personal with animation.
        if (exchangeModel != null && board.isPersonalWithAnimation()) {
            ArrayList<FrameExchangeModel> frames = new ArrayList<>();
            FrameStore fileCache = frameStore.fileCache;

            // A failed index or frame read is logged, and export goes on with the frames read so
            // far. A null index leaves the frame list empty, but the list is still set on the
            // model.
            try {
                AnimatedFrameIndex index = fileCache.loadIndex(board.getId());

                if (index != null) {
                    for (String frameName : index.getFrames()) {
                        AnimatedFrame frame = fileCache.loadFrame(board.getId(), frameName);
                        FrameExchangeModel model = new FrameExchangeModel();
                        model.ids = frame.getId();
                        // Frame content is flattened against the board's palette, the same form
                        // used for the board's own content.
                        model.content = frame.getBoardContent(board.getPalette()).toFlattened();
                        // The stored duration is divided by 1000 into a float; for example, 250
                        // becomes 0.25.
                        model.duration = frame.getDuration() / 1000F;
                        frames.add(model);
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                timber.log.Timber.e(e);
            }

            exchangeModel.frames = frames;
        }

        return exchangeModel;
    }

    @Override
    public long getBoardModified() {
        // File.lastModified returns 0 when the directory is missing, and that 0 then goes into
        // fileDate.
        return boardFiles.storage.boardDir(board.getId()).lastModified();
    }

    @Override
    public long getMetaModified() {
        return new File(boardFiles.storage.boardDir(board.getId()), "meta.json").lastModified();
    }

    @Override
    public Record getRecord() {
        Record record = null;

        try {
            // A load failure is logged and null is returned, so BoardExportTask writes no
            // record.txt.
            record = recordsRepository.loadRecord(board.getId());
        } catch (RecordsRepositoryException e) {
            timber.log.Timber.e(e);
        }

        return record;
    }
}
