/*
 * Round-trip tests of BoardsRepository on Robolectric's application storage. board() builds a 2x2
 * board with a two-colour palette and two edited pixels, saveBoard writes it under repository.dir
 * by id, and loadBoard reads that directory back. Loading must throw both for a directory that was
 * never written and for one whose files were overwritten with three junk bytes.
 */
package sandbox.art.sandbox.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sandbox.art.sandbox.repositories.entities.Board;

/** A board written through the repository and read back, and the files it refuses. */
@RunWith(RobolectricTestRunner.class)
public class BoardsRepositoryTest {

    private static Board board(String id) {
        Board board = new Board();
        board.setId(id);
        board.setPalette(Arrays.asList(new Board.PaletteColor(1, "#ff0000"), new Board.PaletteColor(2, "#00ff00")));
        Board.BoardContent content = Board.BoardContent.fromFlattened(new int[][]{{1, 2}, {2, 1}});
        // fromFlattened sets the origin indices {{1,2},{2,1}}; then (0,0) gets user colour 1 over
        // origin 1, and (1,0) gets user colour 1 over origin 2 with the overwritten flag.
        content.set(0, 0, new Board.BoardPixel(1, 1, false));
        content.set(1, 0, new Board.BoardPixel(2, 1, true));
        board.setContent(content);
        return board;
    }

    @Test
    public void savedBoardLoadsBackWithItsPixelsPaletteAndProgress() throws Exception {
        BoardsRepository repository = new BoardsRepository(RuntimeEnvironment.getApplication());
        repository.saveBoard(board("5f0c3b2a9d1e4f0012345678"));

        Board loaded = repository.loadBoard(new File(repository.dir, "5f0c3b2a9d1e4f0012345678"));

        assertEquals("5f0c3b2a9d1e4f0012345678", loaded.getId());
        assertEquals(2, loaded.getPalette().size());
        assertEquals("#00ff00", loaded.getPalette().get(1).getColor());
        assertEquals(1, loaded.getContent().get(0, 0).getUserColorIndex());
        assertEquals(2, loaded.getContent().get(1, 0).getOriginColorIndex());
        assertEquals(1, loaded.getContent().get(1, 0).getUserColorIndex());
        assertTrue(loaded.getContent().get(1, 0).isOverwritten());
        // (0,1) was never set after fromFlattened, so its user index loads back as 0.
        assertEquals(0, loaded.getContent().get(0, 1).getUserColorIndex());
    }

    @Test
    public void missingOrDamagedBoardFilesAreRefused() throws Exception {
        BoardsRepository repository = new BoardsRepository(RuntimeEnvironment.getApplication());
        try {
            repository.loadBoard(new File(repository.dir, "no-such-board"));
            fail("a missing board loaded");
        } catch (Exception expected) {
        }

        repository.saveBoard(board("damaged"));
        File dir = new File(repository.dir, "damaged");
        // Every file the save wrote is replaced with three bytes, so whichever file loadBoard
        // reads is unreadable.
        for (File file : dir.listFiles()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        try {
            repository.loadBoard(dir);
            fail("a damaged board loaded");
        } catch (Exception expected) {
        }
    }
}
