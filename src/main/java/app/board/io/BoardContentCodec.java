/*
 * Deserializes a single int[][] object from a stream, converts it with
 * Board.BoardContent.fromFlattened, and closes the stream on return. Any other object type fails
 * with ClassCastException.
 */
package app.board.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardContentCodec {

    public static Board.BoardContent decodeContent(BoardContentReader reader, InputStream stream) throws IOException, ClassNotFoundException {
        try (BufferedInputStream bis = new BufferedInputStream(stream);
             ObjectInputStream ois = new ObjectInputStream(bis)) {
            return Board.BoardContent.fromFlattened((int[][]) ois.readObject());
        }
    }
}
