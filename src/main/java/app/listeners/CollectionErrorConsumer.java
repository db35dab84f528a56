/*
 * Error consumer for the collection choice screen that turns any throwable into a sticky,
 * user-facing ERROR message posted through ClientHolder's shared instance.
 */
package app.listeners;

import app.core.ClientHolder;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import timber.log.Timber;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.events.UserInformation;
import sandbox.art.sandboyksksb.R;

public final class CollectionErrorConsumer implements Consumer {
    public final CollectionChoiceActivity activity;

    public CollectionErrorConsumer(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void accept(Object obj) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        // Only a Throwable is accepted; any other value fails this cast.
        Throwable error = (Throwable) obj;
        // A null activity fails here at once, before getString needs it.
        Objects.requireNonNull(collectionChoiceActivity);
        // The user sees only the generic error text. The specific error is passed to Timber.e
        // afterwards.
        ClientHolder.getInstance().postSticky(new UserInformation(collectionChoiceActivity.getString(R.string.default_error_text), UserInformation.Type.ERROR));
        Timber.e(error);
    }
}
