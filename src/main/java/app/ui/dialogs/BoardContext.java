package app.ui.dialogs;

import android.app.Activity;

import app.boards.BoardCollectionRepository;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

/**
 * Holds the activity, board collection and repository shared by the collection listeners.
 */
public class BoardContext {
    /**
     * All fields are set once. The activity may still be null, which ConfirmDeleteListener checks
     * before confirming.
     */
    public final Activity activity;
    public final BoardCollection boards;
    public final BoardCollectionRepository session;

    /** Constructs the instance. */
    public BoardContext(Activity activity, BoardCollection boards, BoardCollectionRepository session) {
        this.activity = activity;
        this.boards = boards;
        this.session = session;
    }
}
