/*
 * Schedules the animation encode for an imported board through the sync strategy, then reads
 * record.txt from the board directory into a Record that is tied to the board's id. The result is
 * a Maybe holding that record, or an empty Maybe when the file does not exist.
 */
package app.exchange.board;

import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import io.reactivex.Maybe;

public final class BoardRecordLoader implements Function {
    public final File boardDirectory;
    public final SyncStrategy importContext;

    public BoardRecordLoader(SyncStrategy importContext, File boardDirectory) {
        this.importContext = importContext;
        this.boardDirectory = boardDirectory;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        SyncStrategy importContext = this.importContext;
        File boardDirectory = this.boardDirectory;
        Board board = (Board) obj;
        // Scheduling happens before the file check, so it runs whether or not record.txt exists.
        importContext.scheduleAnimationEncode(board);

        File recordFile = new File(boardDirectory, "record.txt");

        Object baseMaybe;
        if (recordFile.exists()) {
            String boardId = board.getId();
            Record record = new Record();
            ArrayList<Long> actions = new ArrayList<>();
            // Each line holds one action as a decimal long. A non-numeric line makes Long.valueOf
            // throw NumberFormatException, and the reader is closed by try-with-resources in
            // either case.
            try (BufferedReader br = new BufferedReader(new FileReader(recordFile))) {
                for (;;) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    actions.add(Long.valueOf(line));
                }
            }
            // The boxed list is copied into a long array for setActions; an empty file yields an
            // empty array.
            long[] actionsArray = new long[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                actionsArray[i] = actions.get(i);
            }

            record.setActions(actionsArray);
            // The record takes the board's id after import, which may be a generated id instead of
            // the one in the archive.
            record.setId(boardId);
            Record record2 = record;
            baseMaybe = Maybe.just(record2);
        } else {
            baseMaybe = Maybe.empty();
        }

        return baseMaybe;
    }
}
