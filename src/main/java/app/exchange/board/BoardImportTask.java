/*
 * Unpacks a board archive into a target directory, reads its board.json into an exchange model,
 * and builds a Board from it. The board gets its id, content, properties, animation URL and
 * palettes; previews, pixel stats and frames are then produced through the sync strategy. The
 * result is a Pair of the new board and the parsed model, which BoardImportSaver takes as input.
 * When the original id is replaced, the old-to-new mapping goes into the strategy's cache, so
 * CollectionModelMapper can translate board references.
 */
package app.exchange.board;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.image.AppUtils;
import app.ui.DrawUtils;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardImportTask implements Callable {
    public final boolean personal;
    public final SyncStrategy importContext;
    public final File zipFile;
    public final File targetDirectory;

    public BoardImportTask(SyncStrategy importContext, File zipFile, File targetDirectory,
            boolean personal) {
        this.importContext = importContext;
        this.zipFile = zipFile;
        this.targetDirectory = targetDirectory;
        this.personal = personal;
    }

    @Override
    public final Object call() throws IOException {
        SyncStrategy importContext = this.importContext;
        Board board;
        File zipFile = this.zipFile;
        File targetDirectory = this.targetDirectory;
        boolean personal = this.personal;
        // Unzipping must finish before board.json is looked up, because that file comes out of the
        // archive.
        AppUtils.unzip(zipFile,
                targetDirectory);

        BoardModelConverter boardModelConverter = importContext.converter;
        File boardJsonFile = new File(targetDirectory, "board.json");
        BoardExchangeModel model;
        if (boardJsonFile.exists()) {
            try (FileInputStream fis = new FileInputStream(boardJsonFile)) {
                model = boardModelConverter.gson.fromJson(AppUtils.readText(fis), BoardExchangeModel.class);
                // Both palettes are normalized right after parsing, before either is copied onto
                // the board.
                boardModelConverter.normalizePaletteColors(model.palette);
                boardModelConverter.normalizePaletteColors(model.customPalette);
            }
        } else {
            model = null;
        }

        BoardModelConverter boardModelConverter1 = importContext.converter;
        board = new Board();
        // Ids accepted by DrawUtils.isValidObjectId are kept as they are; only the others go
        // through the format check below.
        boolean isInvalidObjectId = !DrawUtils.isValidObjectId(model.id);

        if (isInvalidObjectId) {
            // An id is accepted when it is non-empty, exactly 24 characters long, starts with 4aa
            // or ieb, and contains no slash, backslash or platform separator character.
            boolean isValidModelId = !TextUtils.isEmpty(model.id) && model.id.length() == 24 && (model.id.substring(0, 3).equals("4aa") || model.id
                    .substring(0, 3).equals("ieb"))
                    && model.id.indexOf('/') < 0 && model.id.indexOf('\\') < 0
                    && model.id.indexOf(File.separatorChar) < 0;

            // Ids in an unknown format get replaced by a generated one.
            if (!isValidModelId) {
                String prefix = personal ? "4aa" : "ieb";
                // The generated id is the prefix, then the parsed file date, then an MD5 of the
                // current nanotime, cut to 24 characters. For example, if the date prints as 13
                // digits, 3 + 13 = 16 characters are used, which leaves room for only the first 8
                // characters of the hash.
                String tmpId = String.format("%s%s%s", prefix,
                        boardModelConverter1.parseFileDate(model),
                        AppUtils.md5(String.valueOf(System.nanoTime())));
                tmpId = tmpId.substring(0, Math.min(tmpId.length(), 24));
                board.setId(tmpId);
            } else {
                board.setId(model.id);
            }
        } else {
            board.setId(model.id);
        }

        // Content arrives flattened in the model and is rebuilt into board content here.
        board.setContent(Board.BoardContent.fromFlattened(model.content));
        board.setProperties(model.properties);

        if (model.isSharedBoard) {
            board.addProperty(Board.Property.SHARED_CONTENT);
        }

        // ANDROID_IMPORTED is added to every imported board, on top of the model's properties;
        // SHARED_CONTENT and PERSONAL_CONTENT are added only when the model or the personal flag
        // asks for them.
        board.addProperty(Board.Property.ANDROID_IMPORTED);

        if (personal) {
            board.addProperty(Board.Property.PERSONAL_CONTENT);
        }

        board.setAnimationUrl(model.animationUrl);

        // When there is a custom palette, it becomes the active palette and the model's palette is
        // kept as the original; this is the reverse of the layout that BoardExportSource writes.
        if (model.customPalette != null) {
            board.setPalette(model.customPalette);
            board.setOriginalPalette(model.palette);
        } else {
            board.setPalette(model.palette);
        }

        importContext.generatePreview(board);
        importContext.updateColoredPixelStats(board);

        // The mapping is stored only when the id changed. For example, a model id "abc" that was
        // replaced by a generated 4aa… id is cached as abc → new id, which CollectionModelMapper
        // looks up later.
        if (model.id != null && !TextUtils.equals(model.id, board.getId())) {
            importContext.cache.put(model.id, board.getId());
        }

        importContext.importFrames(board, model);
        return new Pair<>(board, model);
    }
}
