/*
 * Shared action that posts a ContentImporterEvent with PERSONAL_BOARDS_SAVED through the
 * ClientHolder instance; ImportPersonalBoardsStep runs it after EmptyBoardFinder finishes.
 */
package app.sync;

import app.core.ClientHolder;

import sandbox.art.sandbox.events.ContentImporterEvent;
import io.reactivex.functions.Action;

public final class PersonalBoardsSavedAction implements Action {
    public static final PersonalBoardsSavedAction INSTANCE = new PersonalBoardsSavedAction();

    @Override // Action
    public final void run() {
        ClientHolder.getInstance().post(new ContentImporterEvent(ContentImporterEvent.Action.PERSONAL_BOARDS_SAVED));
    }
}
