/*
 * Base activity that forces a locale onto the context once a right-to-left layout has been seen,
 * keeps the activity in step with the app's night mode, and gives fade transitions to finish and
 * recreate. onCreate builds the NightModeHelper that onConfigurationChanged and onResume read, so
 * those callbacks depend on onCreate having run first. The locale state lives in
 * TaggedContextWrapper's static fields, so once one activity sets sReady, every later activity
 * attaches its context the same way.
 */
package app.listeners;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

import app.core.AppController;
import app.ui.BoardPreviewCallback;

import sandbox.art.sandboyksksb.R;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public NightModeHelper delegate;
    /**
     * True from the end of onResume until the next onPause.
     */
    public boolean resumed;
    public BoardPreviewCallback tracker = new BoardPreviewCallback();

    @Override
    public void attachBaseContext(Context context) {
        TaggedContextWrapper wrapper = new TaggedContextWrapper(context, "en_US");
        Context baseContext = wrapper.getBaseContext();
        Configuration configuration = baseContext.getResources().getConfiguration();
        // Right-to-left layouts (and every later context once that happened) get the wrapper's locale
        if (configuration.getLayoutDirection() == 1 || TaggedContextWrapper.sReady) {
            try {
                // Records the default language only the first time, before the override below
                // replaces the default locale. Failures are swallowed so that context attachment
                // still continues.
                if (TaggedContextWrapper.sLastTag == null) {
                    TaggedContextWrapper.sLastTag = Locale.getDefault().getLanguage();
                }
            } catch (Exception e) {
            }
            TaggedContextWrapper.sReady = true;
            Locale locale = new Locale(wrapper.tag);
            // From API 24 the locale list is also set, including the process-wide default list, so
            // later lookups of the default locales return this locale too.
            if (Build.VERSION.SDK_INT >= 24) {
                configuration.setLocale(locale);
                LocaleList list = new LocaleList(locale);
                LocaleList.setDefault(list);
                configuration.setLocales(list);
                baseContext = baseContext.createConfigurationContext(configuration);
            } else {
                configuration.setLocale(locale);
                baseContext = baseContext.createConfigurationContext(configuration);
            }
        }
        // The result is wrapped in a plain ContextWrapper whether or not the locale was
        // overridden.
        super.attachBaseContext(new ContextWrapper(baseContext));
    }

    public void hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(3846);
        // Clearing one flag and then calling setFlags with the value equal to the mask turns on
        // only those bits and leaves the other window flags as they were.
        this.getWindow().clearFlags(2048);
        this.getWindow().setFlags(1024, 1024);
    }

    public void showMessage(String message) {
        // Both message methods post through runOnUiThread, so they can be called from background
        // threads.
        this.runOnUiThread(new ErrorToastRunnable(this, message));
    }

    public void showError(String message) {
        this.runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the fade replaces the default closing animation.
        this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        NightModeHelper delegate = this.delegate;
        if (!delegate.activity.isFinishing()) {
            int i = delegate.nightModeManager.getThemeMode();
            boolean applyNightMode;
            // Only theme mode 0 compares against the system setting. In that mode, a system night
            // value of true with nightModeEnabled false, or the reverse, recreates the activity,
            // while matching values do nothing.
            if (i == 0) {
                applyNightMode = true;
            } else {
                applyNightMode = false;
            }

            if (applyNightMode) {
                applyNightMode = delegate.isSystemNightMode();

                if (applyNightMode && !delegate.nightModeEnabled || !applyNightMode && delegate.nightModeEnabled) {
                    delegate.activity.recreate();
                }
            }
        }

        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.init(this.getApplication());
        NightModeHelper delegate = new NightModeHelper(this);
        this.delegate = delegate;
        // nightModeEnabled is true exactly when the default night mode is 2, and onResume later
        // compares against this snapshot.
        delegate.nightModeEnabled = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == 2;
        this.delegate.applyNightMode(false);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        NightModeHelper delegate = this.delegate;
        int currentNightMode = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
        // Recreates when the default mode no longer matches the snapshot. For example, enabled
        // with a default of 1 restarts the activity, and so does disabled with any default other
        // than 1, such as 2.
        if (delegate.nightModeEnabled && currentNightMode != 2 || !delegate.nightModeEnabled && currentNightMode != 1) {
            delegate.activity.recreate();
        }

        this.resumed = true;
    }

    @Override
    public void recreate() {
        // Restarts by finishing after the transition and relaunching the same intent, instead of
        // using the platform recreate. An activity that is already finishing is left alone.
        if (!this.isFinishing()) {
            supportFinishAfterTransition();
            this.startActivity(this.getIntent());
            this.overridePendingTransition(R.anim.activity_recreate_fade_in, R.anim.activity_recreate_fake_fade_out);
        }

    }
}
