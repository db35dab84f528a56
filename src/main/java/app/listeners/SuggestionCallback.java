/*
 * Shows loaded suggestions only while the search box is empty; if a query is present, the result
 * is dropped and the error argument is ignored. The display is posted to the UI thread as a
 * SuggestionsRunnable while holding the activity's lock.
 */
package app.listeners;

import android.text.TextUtils;

import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.api.models.SuggestedModel;

/**
 * Shows loaded suggestions while no search query is entered.
 */
public final class SuggestionCallback implements ResultCallback {
  public final MainScreenActivity activity;

  public SuggestionCallback(MainScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result, Throwable t) {
    SuggestedModel model = (SuggestedModel) result;
    if (TextUtils.isEmpty(activity.getSearchQuery())) {
      synchronized (activity) {
        activity.runOnUiThread(new SuggestionsRunnable(activity, model));
      }
    }
  }
}
