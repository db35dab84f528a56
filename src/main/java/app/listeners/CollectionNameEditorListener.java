/*
 * Keyboard action handler for the collection picker's name field. On Done, it builds a
 * BoardCollection named after the typed text, holding the current boardId, and passes it to
 * prepareCollection.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionNameEditorListener implements TextView.OnEditorActionListener {
    public final CollectionChoiceActivity activity;

    public CollectionNameEditorListener(CollectionChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String text = activity.addCollection.getText().toString();
            // Empty text creates nothing but still counts as handled; whitespace-only text passes
            // this check.
            if (text.length() > 0) {
                BoardCollection boardCollection = new BoardCollection();
                boardCollection.setName(text);
                boardCollection.addBoardId(activity.boardId);
                activity.prepareCollection(boardCollection);
            }
            // true consumes Done; every other action returns false so default handling runs.
            result = true;
        }
        return result;
    }
}
