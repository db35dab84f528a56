package app.listeners;

import app.core.ClientHolder;

import g.c.e0.d_2;

import java.util.Objects;

import m.a.a_2;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.events.UserInformation;
import sandbox.art.sandboyksksb.R;

public final class CollectionErrorConsumer implements d_2 {
    public final CollectionChoiceActivity activity;

    public CollectionErrorConsumer(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void accept(Object obj) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        Throwable error = (Throwable) obj;
        Objects.requireNonNull(collectionChoiceActivity);
        // The user sees only the generic error text. The specific error is passed to a_2.c
        // afterwards.
        ClientHolder.getInstance().h(new UserInformation(collectionChoiceActivity.getString(R.string.default_error_text), UserInformation.Type.ERROR));
        a_2.c(error);
    }
}
