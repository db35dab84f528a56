/*
 * Board action that opens the collection chooser screen for one board, passing only the board's
 * id.
 */
package app.board.actions;

import android.app.Activity;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class ChooseCollectionAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final String label;

    /**
     * The label is resolved here once, so getName returns the string as it was when the action was
     * created.
     */
    public ChooseCollectionAction(Activity activity, Board board) {
        super(activity);
        label = activity.getString(R.string.collections_title);

        this.board = board;
    }

    @Override
    public void execute() {
        CollectionChoiceActivity.launch(activityRef.get(), board.getId());
    }

    @Override
    public String getName() {
        return label;
    }
}
