/*
 * Turns board content into bytes and reads it back from a board directory. Loading tries the zip
 * store first and the binary store only when that gives no content; a directory holding neither
 * gives null. Failures are rethrown as BoardsRepositoryException carrying only the message.
 */
package l.a.a.l.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.board.io.BinaryBoardStore;
import app.board.io.ZipBoardStore;
import util.log.Logger;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardStorage {

    public final BinaryBoardStore primaryStorage;
    public final ZipBoardStore secondaryStorage;

    public BoardStorage() {
        this.primaryStorage = new BinaryBoardStore();
        this.secondaryStorage = new ZipBoardStore();
    }

    /**
     * Java serialization is applied to the flattened form of the content, not to the content
     * object itself.
     */
    public byte[] serialize(Board.BoardContent content) throws BoardsRepositoryException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(baos)) {

            out.writeObject(content.toFlattened());

            return baos.toByteArray();
        } catch (IOException e) {
            throw new BoardsRepositoryException(e.getMessage());
        }
    }

    public Board.BoardContent load(File dir) throws BoardsRepositoryException {
        long start = System.currentTimeMillis();

        Board.BoardContent content = null;

        Exception error = null;

        // A failed zip read is held rather than thrown, so the binary store still gets a chance.
        if (secondaryStorage.isStored(dir)) {
            try {
                content = secondaryStorage.readBoard(dir);
            } catch (BoardsRepositoryException e) {
                error = e;
            }
        }

        if (content == null && primaryStorage.isStored(dir)) {
            // Only the fallback's outcome counts once it is tried
            error = null;
            try {
                content = primaryStorage.readBoard(dir);
            } catch (BoardsRepositoryException e) {
                error = e;
            }
        }

        // When the zip failed and no binary file exists, the zip error is thrown here.
        if (error != null) {
            throw new BoardsRepositoryException(error.getMessage());
        }

        Logger.info("[Board] load: " + (System.currentTimeMillis() - start) + " "
                + Thread.currentThread().getName());

        return content;
    }

}
