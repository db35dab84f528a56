/*
 * An RxJava Action for the collection picker. It posts a UserInformation event of type INFO on the
 * ClientHolder bus and then finishes the activity. requireNonNull fails early if the action was
 * built without an activity.
 */
package app.listeners;

import java.util.Objects;

import app.core.ClientHolder;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.events.UserInformation;

public final class NavigateBackAction implements io.reactivex.functions.Action {
    public final CollectionChoiceActivity activity;

    public NavigateBackAction(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void run() {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        Objects.requireNonNull(collectionChoiceActivity);
        ClientHolder.getInstance().post(new UserInformation("", UserInformation.Type.INFO));
        collectionChoiceActivity.finish();
    }
}
