/*
 * Helpers that adapt exchange model data for boards: six-character palette colors gain a leading
 * #, and the file update date is parsed with the shared date format.
 */
package app.exchange.board;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardModelConverter {
    public final Gson gson;
    public final FastDateFormat dateFormat;

    public BoardModelConverter(Gson gson, FastDateFormat dateFormat) {
        this.gson = gson;
        this.dateFormat = dateFormat;
    }

    /**
     * Prefixes # to any color exactly six characters long, e.g. ff8800 becomes #ff8800; colors of
     * other lengths, including ones already prefixed, stay as they are, and a null list is
     * ignored.
     */
    public final void normalizePaletteColors(List<Board.PaletteColor> palettes) {
        if (palettes != null) {
            for (Board.PaletteColor palette : palettes) {
                if (palette.getColor().length() == 6) {
                    palette.setColor(new StringBuilder("#").append(palette.getColor()).toString());
                }
            }
        }
    }

    /**
     * Falls back to the current time when the file date or its update string is missing or fails
     * to parse.
     */
    public long parseFileDate(BoardExchangeModel model) {
        long timestamp = System.currentTimeMillis();
        BoardExchangeModel.FileDate fileDate = model.fileDate;
        if (fileDate != null) {
            String dateUpdate = fileDate.dateUpdate;
            if (dateUpdate != null) {
                try {
                    timestamp = dateFormat.parse(dateUpdate).getTime();
                } catch (ParseException ignored) { /* Do nothing */ }
            }
        }

        return timestamp;
    }
}
