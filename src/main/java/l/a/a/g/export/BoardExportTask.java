/*
 * Exports one board. It writes the exchange model as board.json and the record's actions as
 * record.txt into the source's temp folder. It then zips whichever of those files exist into
 * <board id>.zip in the output directory, and removes the temp folder in every case.
 */
package l.a.a.g.export;

import io.reactivex.functions.Action;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.image.AppUtils;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Record;

public final class BoardExportTask implements Action {
    public final BoardExportSource source;

    public BoardExportTask(BoardExportSource source) {
        this.source = source;
    }

    @Override
    public final void run() throws IOException {
        BoardExportSource source = this.source;
        // The folder has to exist before the streams below open files inside it.
        source.boardDirectory.mkdirs();

        BoardExchangeModel boardExchangeModel = source.toExchangeModel();
        // The finally block removes the temp folder even when a write or the zip throws, and that
        // exception still propagates out of run.
        try {
        // A null model skips all writing, including the record, so only the cleanup runs.
        if (boardExchangeModel != null) {
            try (
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(source.boardJsonFile))) {
                bos.write(source.gson.toJson(boardExchangeModel).getBytes(StandardCharsets.UTF_8));
                bos.flush();
            }


            Record record = source.getRecord();
            if (record != null) {
                try (BufferedWriter bw = new BufferedWriter(
                        new FileWriter(source.recordFile))) {
                    // Actions are written one per line in decimal, the format BoardRecordLoader
                    // parses back.
                    for (long action : record.getActions()) {
                        bw.write(String.valueOf(action));
                        bw.newLine();
                    }
                    bw.flush();
                }
            }
            List<File> files = new ArrayList<>();
            // The existence checks limit the zip to files actually written; for example, it holds
            // only board.json when the board has no record.
            if (source.boardJsonFile.exists()) {
                files.add(source.boardJsonFile);
            }
            if (source.recordFile.exists()) {
                files.add(source.recordFile);
            }

            if (!files.isEmpty()) {
                // Create zip archive with board data.
                File zip = new File(source.directory, source.board.getId() + ".zip");
                app.image.AppUtils.zip(files.toArray(new File[files.size()]), zip, null);
            }
        }
        } finally {
            // Delete temp directory.
            AppUtils.deleteDirectory(source.boardDirectory);
        }
    }
}
