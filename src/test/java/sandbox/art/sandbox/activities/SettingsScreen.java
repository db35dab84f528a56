package sandbox.art.sandbox.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandboyksksb.R;

/** The settings screen as a user reaches it: the main screen's settings button, then its rows. */
public class SettingsScreen {

    /** The screen that open built last, to take it away and back. */
    public static ActivityController<SettingsActivity> controller;

    /** A fresh host (AppHost.start drops the app's API client of an earlier test in this JVM). */
    public static AppHost start() throws Exception {
        return new AppHost().start();
    }

    public static SettingsActivity open(AppHost host) throws Exception {
        MainScreenActivity main = host.launch().get();
        AppHost.idleUntil(() -> host.backend.tokens.size() > 0);
        main.findViewById(R.id.setting_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        SettingsActivity settings = controller.get();
        AppHost.idleUntil(() -> settings.adapter != null && settings.adapter.getItemCount() > 0);
        return settings;
    }

    /** The view of the row with the given action key, laid out on screen. */
    public static View row(SettingsActivity settings, int key) {
        int position = settings.adapter.indexOfKey(key);
        if (position < 0) {
            throw new AssertionError("no row " + key);
        }
        RecyclerView list = settings.itemsList;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(SettingsActivity settings, int key) throws Exception {
        row(settings, key).performClick();
        AppHost.idleUntil(() -> true);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
