/*
 * Reads board content from an uncompressed content.bin file holding a Java-serialized int[][].
 * BoardContentCodec turns that array into Board.BoardContent. isStored and getStoredFile resolve
 * the file through StorageFiles, with this object as the format.
 */
package app.board.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import l.a.a.l.storage.StorageFiles;
import l.a.a.l.storage.StorageFormat;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class BinaryBoardStore implements StorageFormat, BoardContentReader {
    @Override
    public Board.BoardContent read(InputStream stream) throws IOException, ClassNotFoundException {
        return BoardContentCodec.decodeContent(this, stream);
    }

    static final String BOARD_FILE_NAME_BIN = "content.bin";

    @Override
    public String getFileName() {
        return BOARD_FILE_NAME_BIN;
    }

    @Override
    public boolean isStored(File dir) {
        return StorageFiles.hasStoredFile(this, dir);
    }

    @Override
    public File getStoredFile(File dir) {
        return StorageFiles.resolveFile(this, dir);
    }

    /**
     * Builds the path directly under dir rather than through getStoredFile. File.length() returns
     * 0 for a missing file, so a missing file and an empty file both yield null. Decode failures
     * are rethrown as BoardsRepositoryException carrying only the message.
     */
    public Board.BoardContent readBoard(File dir) throws BoardsRepositoryException {
        File boardFile = new File(dir, BOARD_FILE_NAME_BIN);
        if (boardFile.length() > 0) {
            try {
                return read(new FileInputStream(boardFile));
            } catch (ClassNotFoundException | IOException e) {
                throw new BoardsRepositoryException(e.getMessage());
            }
        }
        return null;
    }
}
