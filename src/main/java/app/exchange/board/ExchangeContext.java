/*
 * Holder of the shared dependencies for a collection exchange: JSON parser, board and collection
 * repositories, date format, sync strategy and the location of the collections file.
 */
package app.exchange.board;

import com.google.gson.Gson;

import java.io.File;

import app.boards.BoardCollectionRepository;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.repositories.BoardsRepository;

public class ExchangeContext {
    public final File collectionFile;
    public final Gson gson;
    public final BoardsRepository boardsRepository;
    public final FastDateFormat dateFormat;
    public final BoardCollectionRepository fileStore;
    public final SyncStrategy syncStrategy;

    public ExchangeContext(File rootDirectory, Gson gson, BoardCollectionRepository fileStore,
                    SyncStrategy syncStrategy, BoardsRepository boardsRepository,
                    FastDateFormat dateFormat)
    {
        this.gson = gson;
        this.boardsRepository = boardsRepository;
        this.dateFormat = dateFormat;
        this.fileStore = fileStore;
        this.syncStrategy = syncStrategy;
        // The collections file is always col.json directly under the given root; nothing here
        // creates or checks the directory.
        collectionFile = new File(rootDirectory, "col.json");
    }
}
