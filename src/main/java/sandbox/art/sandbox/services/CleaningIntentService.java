/*
 * Deletes the directories of boards listed in a delete-boards intent and invalidates each one in
 * the boards repository. IntentService hands intents one at a time to a single worker thread, so
 * the deleted set is only touched from that thread.
 */
package sandbox.art.sandbox.services;

import android.app.IntentService;
import android.content.Intent;

import app.image.AppUtils;
import sandbox.art.sandbox.repositories.BoardsRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CleaningIntentService extends IntentService {
    /**
     * Lives as long as the service instance; once the intent queue empties the service stops
     * itself, and a later start begins with an empty set.
     */
    private Set<String> deleted = new HashSet<>();


    public CleaningIntentService() {
        super("CleaningIntentService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if ("sandbox.art.sandbox.services.action.delete_boards".equals(action)) {
            AppUtils.getBoardsRepository(getApplicationContext());
            AppUtils.getDraftStore(getApplicationContext());
            ArrayList<String> boardIds = intent.getStringArrayListExtra("BOARD_IDS");
            // A missing BOARD_IDS extra means nothing is deleted.
            if (boardIds != null) {
                BoardsRepository boardsRepository = AppUtils.getBoardsRepository(getApplicationContext());
                for (String boardId : boardIds) {
                    // Each board is deleted once per service instance.
                    if (deleted.add(boardId)) {
                        // The files are removed first, then the repository's entry for that id is
                        // invalidated.
                        AppUtils.deleteDirectory(boardsRepository.getBoardDirectory(boardId));
                        boardsRepository.invalidate(boardId);
                    }
                }
            }
        }
    }
}
