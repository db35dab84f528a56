package app.sync;

import app.core.ClientHolder;

import sandbox.art.sandbox.events.ContentImporterEvent;

public final class PersonalBoardsSavedAction implements g.c.e0.a_2 {
    public static final PersonalBoardsSavedAction INSTANCE = new PersonalBoardsSavedAction();

    @Override // g.c.e0.a_2
    public final void run() {
        // Posts PERSONAL_BOARDS_SAVED through the ClientHolder singleton; the action keeps no
        // state.
        ClientHolder.getInstance().post(new ContentImporterEvent(ContentImporterEvent.Action.PERSONAL_BOARDS_SAVED));
    }
}
