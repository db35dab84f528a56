package app.ui;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.boards.AnimatedFrameStore;
import app.storage.FrameStore;
import l.a.a.q.gif.GifEncoder;
import util.log.Logger;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

/**
 * Writes the board's frames to request.file in index order and returns that file; a failure
 * while writing is thrown to the caller.
 */
public final class GifExportTask implements Callable {
    public final ExportRequest request;

    public GifExportTask(ExportRequest request) {
        this.request = request;
    }

    @Override
    public final Object call() {
        ExportRequest request = this.request;
        Objects.requireNonNull(request);
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(request.file))) {
            GifEncoder encoder = new GifEncoder(true);
            AnimatedFrameStore store = request.boardStore;
            FrameStore frameStore = store.fileCache;

            encoder.commentValue = 0;

            boolean mIsStreaming = true;
            String GIF_HEADER = "GIF89a";

            // The header must be written before the first frame.
            outputStream.write(GIF_HEADER.getBytes());

            encoder.width = -1;
            encoder.height = -1;
            encoder.useComment = mIsStreaming;
            for (String frameId : frameStore.loadIndex(request.board.getId()).getFrames()) {
                AnimatedFrame f = frameStore.loadFrame(request.board.getId(), frameId);

                Bitmap bitmap = f.getBitmapWithWhiteBackground(request.board.getPalette());
                // Frames are drawn on white, so alpha is dropped before encoding.
                bitmap.setHasAlpha(false);
                encoder.encodeFrame(outputStream, bitmap, f.getDuration());
            }
            // GIF trailer: 3b (hex) = 59 (dec)
            int TRAILER = 0x3b;
            // The trailer byte has to come after every frame.
            outputStream.write(TRAILER);
            outputStream.close();
        } catch (Exception e) {
            // Errors are logged and passed on to the caller instead of returning the file.
            Logger.logError(e);
            throw new RuntimeException(e);
        }
        return request.file;
    }
}
