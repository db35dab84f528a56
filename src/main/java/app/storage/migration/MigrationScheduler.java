/*
 * Responds to onEnabledChanged by cancelling the storage migration work. Only when the flag is
 * false and no content import or export is running does it queue the version-1 migration again,
 * and only if storage is still at version 0. The work is unique under one name, so at most one
 * migration request is pending.
 */
package app.storage.migration;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.concurrent.TimeUnit;

import app.boards.CommonPreferences;
import app.core.TrackingListener;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import sandbox.art.sandbox.repositories.storage_migrations.StorageMigrationV1;

public class MigrationScheduler implements TrackingListener {

	public final CommonPreferences preferences;
	public final Context context;

	public MigrationScheduler(final Context context) {
		preferences = CommonPreferences.getInstanceFor(context);
		this.context = context;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		WorkManager wm;
		try {
			wm = WorkManager.getInstance(context);
		} catch (Throwable e) {
			// If WorkManager.getInstance throws, the call returns after the two reporting calls, so nothing is
			// queued or scheduled.
			Crashes.trackError(e);
			if (enabled) {
				Analytics.trackEvent("NO_MANAGER_FR");
			} else {
				Analytics.trackEvent("NO_MANAGER_BG");
			}
			return;
		}

		// Cancelling first means a true flag, or an import or export in progress, leaves no
		// migration queued at all.
		wm.cancelUniqueWork("STORAGE_MIGRATION");

		final boolean migrating = enabled || (ContentImporter.importing || ContentExporter.exporting);

		if (migrating) {
			return;
		}

		OneTimeWorkRequest work = null;

		// A missing STORAGE_VERSION reads as 0. MigrationTask writes 1 after a finished migration,
		// and after that nothing is queued here.
		if (preferences.sharedPreferences.getInt("STORAGE_VERSION", 0) == 0) {
			OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(StorageMigrationV1.class);
			// The migration waits 15 seconds after it is queued.
			builder.setInitialDelay(15L, TimeUnit.SECONDS);
			// Throws when the current time plus 15 seconds would overflow a long.
			if (Long.MAX_VALUE - System.currentTimeMillis() <= TimeUnit.SECONDS.toMillis(15L)) {
				throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
			}
			work = (OneTimeWorkRequest) builder.build();
		}

		if (work != null) {
			// REPLACE swaps any pending request under the same name for this one.
			wm.beginUniqueWork("STORAGE_MIGRATION", ExistingWorkPolicy.REPLACE, work).enqueue();
		}
	}
}
