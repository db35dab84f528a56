/*
 * Bundles the inputs of an export: the frame store to read, the board and the destination file,
 * all fixed at construction.
 */
package app.ui;

import java.io.File;

import app.boards.AnimatedFrameStore;

import sandbox.art.sandbox.repositories.entities.Board;

public class ExportRequest {
    public final AnimatedFrameStore boardStore;
    public final Board board;
    public final File file;

    public ExportRequest(AnimatedFrameStore boardStore, Board board, File file) {
        this.file = file;
        this.board = board;
        this.boardStore = boardStore;
    }
}
