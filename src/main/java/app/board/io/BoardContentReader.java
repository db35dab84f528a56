/*
 * Decodes board content from a stream. Both the binary and the zip board stores implement it.
 */
package app.board.io;

import java.io.IOException;
import java.io.InputStream;

import sandbox.art.sandbox.repositories.entities.Board;

public interface BoardContentReader {
    Board.BoardContent read(InputStream stream) throws IOException, ClassNotFoundException;
}
