/*
 * Switches the main screen between search mode and normal mode as the search field gains or loses
 * focus. Gaining focus fades in the search overlay, starts suggestions or a search and clears
 * translucent navigation. Losing focus restores translucent navigation and hides the overlay at
 * once, without animation.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class MainScreenSearchFocusListener implements View.OnFocusChangeListener {
    public final MainScreenActivity activity;

    public MainScreenSearchFocusListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            View overlay = activity.searchOverlay;
            if (overlay != null && overlay.getVisibility() == View.GONE) {
                // Cancelling any running overlay animation first keeps it from overriding the
                // reset alpha before the 300 ms fade from 0 to 1.
                activity.searchOverlay.animate().cancel();
                activity.searchOverlay.setAlpha(0.0F);
                activity.searchOverlay.setVisibility(View.VISIBLE);
                activity.searchOverlay.animate().alpha(1.0F).setDuration(300L).start();
            }
            // TextUtils.isEmpty treats null as empty, so a null or empty query loads suggestions;
            // any other query clears the result cursor and schedules a search.
            if (TextUtils.isEmpty(activity.getSearchQuery())) {
                activity.loadSuggestions();
            } else if (activity.getSearchQuery().length() >= 1) {
                activity.searchAdapter.changeCursor(null);
                activity.scheduleSearch();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View overlay = activity.searchOverlay;
            if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
                activity.searchOverlay.setVisibility(View.GONE);
            }
        }
    }
}
