package app.core.base.boards.content;

import java.io.File;

import app.board.io.BinaryBoardStore;
import app.board.io.ZipBoardStore;
import l.a.a.l.storage.BoardStorage;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Board content files of one board directory: written to the zip store, read from it first and
 * from the old binary file when the zip gives nothing.
 */
public class BoardContentStore {

    public final ZipStore store = new ZipStore();
    public final BinaryStore fallbackStore = new BinaryStore();
    public final BoardStorage codec = new BoardStorage();

    /**
     * Null when neither format is stored.
     */
    public Board.BoardContent load(File dir) throws BoardsRepositoryException {
        return codec.load(dir);
    }

    public byte[] serialize(Board.BoardContent content) throws BoardsRepositoryException {
        return codec.serialize(content);
    }

    public static class ZipStore extends ZipBoardStore {
        public boolean exists(File dir) {
            return isStored(dir);
        }

        public void write(File dir, byte[] data) throws BoardsRepositoryException {
            writeContent(dir, data);
        }
    }

    public static class BinaryStore extends BinaryBoardStore {
        public boolean exists(File dir) {
            return isStored(dir);
        }
    }
}
