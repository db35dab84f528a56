/*
 * Switches a collection screen's toolbar from the title label to an editable field when the menu
 * item is clicked. It copies the current title, hides the description, fades the change in when
 * memory allows, attaches focus and text watchers, focuses the field and asks for the soft
 * keyboard.
 */
package app.listeners;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionEditTitleListener implements MenuItem.OnMenuItemClickListener {
    public final CollectionActivity activity;
    /**
     * Kept between clicks so the previous watcher can be removed; without it each click would add
     * one more watcher to the same field.
     */
    private CollectionActivity.TitleTextWatcher titleTextWatcher;

    public CollectionEditTitleListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        activity.editTitle.setText(activity.title.getText());
        activity.description.setVisibility(View.GONE);
        // The fade runs only when AppUtils.getAvailableMemory reports at least 10000000; otherwise
        // the views switch at once.
        if (AppUtils.getAvailableMemory() >= 10000000L) {
            Transition transition = new Fade();
            transition.setDuration(150L);
            TransitionManager.beginDelayedTransition(activity.toolbar, transition);
        }
        activity.titleTextLayout.setVisibility(View.GONE);
        activity.editTitle.setVisibility(View.VISIBLE);
        // These listeners are set on each click of the item, replacing the previous text watcher.
        activity.editTitle.setOnFocusChangeListener(new CollectionFocusListener(activity));
        if (titleTextWatcher != null) {
            activity.editTitle.removeTextChangedListener(titleTextWatcher);
        }
        titleTextWatcher = new CollectionActivity.TitleTextWatcher(activity);
        activity.editTitle.addTextChangedListener(titleTextWatcher);
        activity.editTitle.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.editTitle, InputMethodManager.SHOW_IMPLICIT);
        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs.
        return false;
    }
}
