/*
 * Stores board content inside content.zip as one entry named like the binary store's content.bin.
 * writeContent wraps already-serialized bytes into that entry. readBoard locates the entry and
 * decodes it through read with the shared BoardContentCodec, so both formats carry the same
 * serialized int[][] payload.
 */
package app.board.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import l.a.a.l.storage.StorageFiles;
import l.a.a.l.storage.StorageFormat;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class ZipBoardStore implements StorageFormat, BoardContentReader {
    @Override
    public Board.BoardContent read(InputStream stream) throws IOException, ClassNotFoundException {
        return BoardContentCodec.decodeContent(this, stream);
    }

    private static final String BOARD_FILE_NAME = "content.zip";

    @Override
    public String getFileName() {
        return BOARD_FILE_NAME;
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
     * Returns the decoded content of the first non-directory entry named content.bin, or null if
     * the archive lacks it. Opening a missing archive throws IOException, which is wrapped like
     * decode errors, so a missing archive is reported as BoardsRepositoryException rather than
     * null.
     */
    public Board.BoardContent readBoard(File dir) throws BoardsRepositoryException {
        File boardFile = getStoredFile(dir);
        try (ZipFile zipFile = new ZipFile(boardFile)) {
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().equals(BinaryBoardStore.BOARD_FILE_NAME_BIN)) {
                    return read(zipFile.getInputStream(entry));
                }
            }
        } catch (ClassNotFoundException | IOException e) {
            throw new BoardsRepositoryException(e.getMessage());
        }

        return null;
    }

    /**
     * Overwrites the archive at the stored path with data as its single entry. No encoding happens
     * here, so data must already be the serialized int[][] form that readBoard expects. Every
     * exception, checked or not, is wrapped with only its message.
     */
    public void writeContent(File contentFile, byte[] data) throws BoardsRepositoryException {
        File boardFile = getStoredFile(contentFile);
        try (final ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(boardFile)));) {
            final ZipEntry entry = new ZipEntry(BinaryBoardStore.BOARD_FILE_NAME_BIN);
            os.putNextEntry(entry);
            os.write(data);
            os.closeEntry();
        } catch (Exception e) {
            throw new BoardsRepositoryException(e.getMessage());
        }
    }
}
