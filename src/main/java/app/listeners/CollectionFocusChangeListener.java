/*
 * Focus handler for the add-collection field on the collection picker. With focus, the hint asks
 * for a name in the hint colour; without focus, it shows the create-action text in the action
 * colour.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandboyksksb.R;

public final class CollectionFocusChangeListener implements View.OnFocusChangeListener {
    public final CollectionChoiceActivity activity;

    public CollectionFocusChangeListener(CollectionChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each branch sets the text and the colour together, so the hint never keeps the other
        // state's colour.
        if (hasFocus) {
            activity.addCollection.setHint(R.string.collections_hint_create_name);
            activity.addCollection.setHintTextColor(ContextCompat.getColor(activity, R.color.hint_text));
        } else {
            activity.addCollection.setHint(R.string.collections_hint_create_action);
            activity.addCollection.setHintTextColor(ContextCompat.getColor(activity, R.color.collection_choice_action));
        }
    }
}
