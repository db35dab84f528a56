/*
 * Builds an appearance settings screen: a vertical list with a theme row and a view-mode row, plus
 * a preview view showing the stored view mode. Both rows are ListItem models seeded from
 * ThemePreferences and handed to SettingsAdapter. Row clicks go to AppearanceItemClickAdapter,
 * which is given this activity. The preview takes its colors from resources and its column count
 * from settings.getViewMode(), and applyPreviewColors can be called again to refresh it. The
 * screen runs fullscreen, and any callbacks still queued on its main-thread handler are dropped
 * when it stops.
 */
package sandbox.art.sandbox.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.board.preview.SettingsAdapter;
import app.settings.items.ListItem;
import app.settings.items.SettingItem;
import app.boards.ThemePreferences;
import app.image.AppUtils;
import app.listeners.AppearanceItemClickAdapter;
import app.listeners.BaseActivity;

import java.util.ArrayList;

import sandbox.art.sandbox.views.AppearanceView;
import sandbox.art.sandboyksksb.R;

public class AppearanceActivity extends BaseActivity {

    /**
     * Both views are assigned by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.list) public RecyclerView list;
    @BindView(R.id.preview) public AppearanceView preview;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; onStop clears every
     * pending callback and message.
     */
    public Handler handler;
    public SettingsAdapter adapter;
    public ThemePreferences settings;
    public ArrayList<SettingItem> options;

    public ListItem themeOption;
    public ListItem viewModeOption;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());

        setContentView(R.layout.activity_appearance);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated hierarchy and throws if either one is missing.
        ButterKnife.bind(this, getWindow().getDecorView());
        hideSystemUi();

        settings = AppUtils.getSyncStore(getApplicationContext());

        options = new ArrayList<>();

        // Theme.
        ArrayList<String> themeOptions = new ArrayList<>();
        themeOptions.add(getString(R.string.settings_appearance_theme_auto));
        themeOptions.add(getString(R.string.settings_appearance_theme_light));
        themeOptions.add(getString(R.string.settings_appearance_theme_dark));
        // The selected index comes from the stored theme mode. The last argument is 0 here and 1
        // for the view-mode row, so the two rows carry different values.
        themeOption = new ListItem(
            getString(R.string.settings_appearance_theme), themeOptions, settings.getThemeMode(),
            0);

        // View mode.
        ArrayList<String> viewOptions = new ArrayList<>();
        viewOptions.add(getString(R.string.settings_appearance_view_normal));
        viewOptions.add(getString(R.string.settings_appearance_view_compat));
        // Tablets get a third view option, so this list holds 2 entries on phones and 3 on
        // tablets.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            viewOptions.add(getString(R.string.settings_appearance_view_super_compact));
        }
        viewModeOption = new ListItem(
            getString(R.string.settings_appearance_view), viewOptions,
            settings.preferences.getInt("view_mode", 0), 1);

        options.add(themeOption);
        options.add(viewModeOption);

        adapter = new SettingsAdapter(options, this);
        adapter.listener = new AppearanceItemClickAdapter(this, this);

        list.setAdapter(adapter);
        // Orientation 1 is vertical and the list is not reversed. The item animator below must be
        // a DefaultItemAnimator for the cast to succeed; turning off change animations stops a row
        // from cross-fading when it is rebound.
        list.setLayoutManager(new LinearLayoutManager(this, 1, false));
        ((DefaultItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);

        applyPreviewColors();
    }

    /**
     * Colors are resolved through the activity context, so they follow whichever resource set is
     * active. The column count comes from the stored view mode, and requestLayout makes the
     * preview measure again for it.
     */
    public final void applyPreviewColors() {
        preview.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_appearance_preview_background));
        preview.setHeaderColor(ContextCompat.getColor(this, R.color.settings_appearance_preview_header));
        preview.setContentColor(ContextCompat.getColor(this, R.color.settings_appearance_preview_content));
        preview.setContentBorderColor(ContextCompat.getColor(this, R.color.settings_appearance_preview_content_border));
        preview.setColumns(settings.getViewMode());
        preview.requestLayout();
    }

    @Override public void onStop() {
        // Passing null removes every queued callback and message, so nothing runs on this screen
        // after it stops.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override public void hideSystemUi() {
        // Immersive fullscreen with a stable layout lets content draw behind the hidden system
        // bars without jumping when they show.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Called after the dispatcher, so it replaces the transition of the finish it starts:
        // there is no enter animation, and the appearance exit animation plays.
        overridePendingTransition(0, R.anim.activity_appearance_right);
    }
}
