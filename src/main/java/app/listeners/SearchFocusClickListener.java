/*
 * Resets the search when the search area is clicked. It forgets the list's last query and clears
 * the text without submitting it. Only if the field is not already focused does it show the
 * keyboard and focus the field.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * Focuses the search option on click.
 */
public final class SearchFocusClickListener implements View.OnClickListener  {
  public final MainScreenActivity activity;

  public SearchFocusClickListener(MainScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.boardsListFragment.lastQuery = null;
    activity.searchView.setQuery("", false);
    if (!activity.searchTextView.isFocused()) {
      // getSystemService can return null, so the keyboard toggle is guarded.
      final InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
      if (imm != null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
      }
      activity.searchTextView.requestFocus();
    }
  }
}
