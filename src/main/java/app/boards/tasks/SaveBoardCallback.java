/*
 * Shared stateless handler for saves whose result nobody waits on: a successful result is ignored,
 * while an error is logged and sent to crash tracking.
 */
package app.boards.tasks;

import com.microsoft.appcenter.crashes.Crashes;

import app.boards.ResultCallback;

import util.log.Logger;

import sandbox.art.sandbox.repositories.entities.Board;

public final class SaveBoardCallback implements ResultCallback<Board> {
    public static final SaveBoardCallback INSTANCE = new SaveBoardCallback();

    @Override
    public final void onResult(Board boardResult, Throwable error) {
        if (error != null) {
            Logger.error("Can't save board", error);
            Crashes.trackError(error);
        }
    }
}
