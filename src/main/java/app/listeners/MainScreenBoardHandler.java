/*
 * Consumer that opens each emitted Board through MainScreenActivity.openBoardGame, passing two
 * null arguments and the fixed flags false, true, false.
 */
package app.listeners;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.repositories.entities.Board;

public final class MainScreenBoardHandler implements io.reactivex.functions.Consumer {
    public final MainScreenActivity activity;

    public MainScreenBoardHandler(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.openBoardGame((Board) obj, null, null, false, true, false);
    }
}
