/*
 * Keeps an AnimatedFrameAdapter and a RecordsStore together as two final fields set in the
 * constructor, with no behavior of its own.
 */
package app.board;

import app.boards.RecordsStore;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public class FrameDataHolder {

    public final AnimatedFrameAdapter adapter;
    public final RecordsStore frameSource;

    public FrameDataHolder(final AnimatedFrameAdapter adapter, final RecordsStore frameSource) {
        this.adapter = adapter;
        this.frameSource = frameSource;
    }
}
