/*
 * Closes the congratulations screen on click. overridePendingTransition is called right after
 * finish, so the fade in and fade out animations replace the default closing transition.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandboyksksb.R;

public final class CongratulationsCloseListener implements View.OnClickListener {
    public final CongratulationsActivity activity;

    public CongratulationsCloseListener(CongratulationsActivity congratulationsActivity) {
        this.activity = congratulationsActivity;
    }

    @Override
    public final void onClick(View view) {
        CongratulationsActivity congratulationsActivity = this.activity;
        congratulationsActivity.finish();
        congratulationsActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
