/*
 * Stream filter that ignores the emitted item. Its verdict depends only on whether the activity's
 * boardId, read at test time, passes DrawUtils.isValidObjectId.
 */
package app.listeners;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;

import app.ui.DrawUtils;

public final class CollectionChoicePredicate implements io.reactivex.functions.Predicate {
    public final CollectionChoiceActivity activity;

    public CollectionChoicePredicate(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final boolean test(Object obj) {
        return DrawUtils.isValidObjectId(this.activity.boardId);
    }
}
