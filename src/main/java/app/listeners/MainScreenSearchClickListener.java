/*
 * Click handler on the main screen that commits the activity's current search query and hides the
 * search overlay if it is showing.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class MainScreenSearchClickListener implements View.OnClickListener {
    public final MainScreenActivity activity;

    public MainScreenSearchClickListener(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void onClick(View view) {
        MainScreenActivity mainScreenActivity = this.activity;
        SearchView searchView = mainScreenActivity.searchView;
        // Only when searchView is not iconified is the activity's query set and focus dropped.
        if (!searchView.isIconified()) {
            // Passing true as submit makes this a submit, as if the user had pressed search, not
            // just a text change.
            searchView.setQuery(mainScreenActivity.getSearchQuery(), true);
            mainScreenActivity.searchView.clearFocus();
        }
        View view2 = mainScreenActivity.searchOverlay;
        // A visibility of 0 is View.VISIBLE and 8 is View.GONE. A null overlay is skipped.
        if (view2 != null && view2.getVisibility() == 0) {
            mainScreenActivity.searchOverlay.setVisibility(8);
        }
    }
}
