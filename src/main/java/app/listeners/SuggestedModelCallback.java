/*
 * Search suggestion callback for the main screen that casts the result to SuggestedModel. It hands
 * the model to a SuggestionsRunnable on the UI thread only while the activity's search query is
 * non-empty, so results arriving after the query is cleared are dropped. The error argument is not
 * read.
 */
package app.listeners;

import android.text.TextUtils;

import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.api.models.SuggestedModel;

public final class SuggestedModelCallback implements ResultCallback {
    public final MainScreenActivity activity;

    public SuggestedModelCallback(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        MainScreenActivity mainScreenActivity = this.activity;
        SuggestedModel suggestedModel = (SuggestedModel) obj;
        if (!TextUtils.isEmpty(mainScreenActivity.getSearchQuery())) {
            synchronized (mainScreenActivity) {
                mainScreenActivity.runOnUiThread(new SuggestionsRunnable(mainScreenActivity, suggestedModel));
            }
        }
    }
}
