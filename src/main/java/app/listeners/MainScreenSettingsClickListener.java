/*
 * Click listener that opens SettingsActivity. It starts the activity from the supplied Activity
 * but applies the fade transition on the main screen activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

public final class MainScreenSettingsClickListener implements View.OnClickListener {
    public final MainScreenActivity activity;
    public final Activity context;

    public MainScreenSettingsClickListener(MainScreenActivity mainScreenActivity, Activity activity) {
        this.activity = mainScreenActivity;
        this.context = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainScreenActivity mainScreenActivity = this.activity;
        Activity activity = this.context;
        // Fails fast with a NullPointerException when no main screen activity was given, before
        // anything is launched.
        Objects.requireNonNull(mainScreenActivity);
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        // overridePendingTransition runs right after startActivity so that the fade-in and fake
        // fade-out replace the default animation.
        mainScreenActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fake_fade_out);
    }
}
