/*
 * Base class for board export. From a board and an output directory, it derives a temp folder
 * named by board id, holding board.json and record.txt paths, and it builds the exchange model.
 * Subclasses supply the modification times and the record from their own storage.
 */
package l.a.a.g.export;

import com.google.gson.Gson;

import java.io.File;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;

public abstract class BoardExportSource {
    public final Board board;
    public final Gson gson;
    public final File directory;
    public final File boardDirectory;
    public final File boardJsonFile;
    public final File recordFile;
    public final FastDateFormat dateFormat;

    public BoardExportSource(Board board, File directory, Gson gson, FastDateFormat format) {
        this.gson = gson;
        this.directory = directory;
        dateFormat = format;
        this.board = board;

        // BoardExportTask fills this folder and later zips its files into <board id>.zip in the
        // output directory.
        boardDirectory = new File(directory, board.getId());
        boardJsonFile = new File(boardDirectory, "board.json");
        recordFile = new File(boardDirectory, "record.txt");
    }

    public BoardExchangeModel toExchangeModel() {
        BoardExchangeModel exchangeModel = null;
        // A board with no content yields null, and BoardExportTask then writes nothing for it.
        if (board != null && board.getContent() != null) {
            exchangeModel = new BoardExchangeModel();
            exchangeModel.id = board.getId();
            exchangeModel.content = board.getContent().toFlattened();
            // datePublish is always written as an empty string.
            exchangeModel.datePublish = "";
            exchangeModel.properties = board.getProperties();
            exchangeModel.animationUrl = board.getAnimationUrl();
            // fileDate pairs the formatted board-directory time with the formatted meta.json time,
            // both supplied by the subclass.
            exchangeModel.fileDate = new BoardExchangeModel.FileDate(
                    dateFormat.format(getBoardModified()),
                    dateFormat.format(getMetaModified()));

            // With a custom palette, the active palette is written as customPalette and the
            // original as palette; this is the layout BoardImportTask reads back.
            if (board.isCustomPaletteUsed()) {
                exchangeModel.customPalette = board.getPalette();
                exchangeModel.palette = board.getOriginalPalette();
            } else {
                exchangeModel.palette = board.getPalette();
            }
        }
        return exchangeModel;
    }

    public abstract long getBoardModified();

    public abstract long getMetaModified();

    public abstract Record getRecord();
}
