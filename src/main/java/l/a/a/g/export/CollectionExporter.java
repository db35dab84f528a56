/*
 * Builds collection exchange models from boardCollections and writes them as col.json in the
 * export directory. boardCollections must be set before buildExchangeModels runs, and
 * saveCollections returns false without writing while exchangeModels is null. While building, each
 * board that loads is also appended to boardIds.
 */
package l.a.a.g.export;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.api.models.BoardCopyrightInfoModel;
import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public class CollectionExporter {
    /**
     * buildExchangeModels appends to this list without clearing it, so a board in several
     * collections appears once per collection.
     */
    public List<String> boardIds = new ArrayList<>();
    public ArrayList<CollectionExchangeModel> exchangeModels;
    public final File directory;
    public final Gson gson;
    public final FastDateFormat dateFormat;
    public final BoardsRepository boardsRepository;
    public final File collectionFile;

    /**
     * Must be set before buildExchangeModels; a null list makes its loop throw
     * NullPointerException.
     */
    public List<BoardCollection> boardCollections;

    public CollectionExporter(File directory, Gson gson,
            BoardsRepository boardsRepository, FastDateFormat dateFormat) {
        this.directory = directory;
        this.gson = gson;
        this.boardsRepository = boardsRepository;
        this.dateFormat = dateFormat;

        collectionFile = new File(directory, "col.json");
    }

    public final void buildExchangeModels() {
        exchangeModels = new ArrayList<>();

        // Dates count down from the current time, one second for each collection, the same scheme
        // CollectionsJsonLoader applies on import.
        long date = System.currentTimeMillis();
        for (BoardCollection collection : boardCollections) {
            CollectionExchangeModel exchangeModel = new CollectionExchangeModel();
            // A missing server id is written as an empty string, not as null.
            exchangeModel.id = collection.getServerId() != null ? collection.getServerId() : "";
            exchangeModel.name = collection.getName();
            // Each collection gets an update date one second earlier than the previous one.
            date -= 1000;
            exchangeModel.updateDate = dateFormat.format(date);

            ArrayList<BoardLiteModel> boards = new ArrayList<>();
            for (String boardId : collection.getBoardIds()) {
                BoardLiteModel boardLiteModel = null;
                Board board = null;
                // Any exception during loading is logged and the board is skipped, which leaves it
                // out of both the model and boardIds.
                try {
                    board = boardsRepository.loadBoard(boardsRepository.boardDir(boardId));
                } catch (Exception e) {
                    timber.log.Timber.e("Error load board: " + e.getMessage());
                }

                if (board != null) {
                    boardLiteModel = new BoardLiteModel();
                    boardLiteModel.setId(board.getId());
                    boardLiteModel.setPreviewGrayScaleUrl(board.getPreviewGrayUrl());
                    boardLiteModel.setPreviewColorUrl(board.getPreviewColorUrl());
                    boardLiteModel.setAnimationUrl(board.getAnimationUrl());
                    if (board.getCopyright() != null) {
                        BoardCopyrightInfoModel copyrightInfoModel = new BoardCopyrightInfoModel();
                        copyrightInfoModel.setName(board.getCopyright().getName());
                        copyrightInfoModel.setUrl(board.getCopyright().getUrl());
                        boardLiteModel.setCopyright(copyrightInfoModel);
                    }

                    ArrayList<String> properties = new ArrayList<>();
                    if (board.getProperties() != null) {
                        for (Board.Property property : board.getProperties()) {
                            // Null properties are skipped; the others are written in their
                            // toString form.
                            if (property != null) {
                                properties.add(property.toString());
                            }
                        }
                    }

                    boardLiteModel.setProperties(properties);
                }

                if (boardLiteModel != null) {
                    boards.add(boardLiteModel);
                    boardIds.add(boardId);
                }
            }

            // Board order is reversed on export; CollectionModelMapper reverses it again for
            // models that are not from iOS.
            Collections.reverse(boards);
            exchangeModel.boards = boards;



            exchangeModels.add(exchangeModel);
        }
    }

    /**
     * Returns true only when the whole JSON was written and flushed; any exception is logged and
     * gives false.
     */
    public final boolean saveCollections() {
        boolean success = false;

        if (exchangeModels != null) {
            try {
                try (BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(collectionFile))) {
                    bos.write(gson.toJson(exchangeModels).getBytes(StandardCharsets.UTF_8));
                    bos.flush();
                    success = true;
                }
            } catch (Exception e) {
                timber.log.Timber.e("Error save collection: " + e.getMessage());
            }
        }

        return success;
    }
}
