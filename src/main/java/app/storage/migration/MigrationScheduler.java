package app.storage.migration;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;

import b.c0.j_2;
import b.c0.o;
import b.c0.r.m_2;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.concurrent.TimeUnit;

import app.boards.CommonPreferences;
import app.core.TrackingListener;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import sandbox.art.sandbox.repositories.storage_migrations.StorageMigrationV1;

/**
 * Schedules the storage migration only when enabled turns false and no import or export is
 * running.
 */
public class MigrationScheduler implements TrackingListener {

	public final CommonPreferences preferences;
	public final Context context;

	public MigrationScheduler(final Context context) {
		preferences = CommonPreferences.getInstanceFor(context);
		this.context = context;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		m_2 wm;
		try {
			wm = m_2.b(context);
		} catch (Throwable e) {
			// If m_2.b throws, the call returns after the two reporting calls, so nothing is
			// queued or scheduled.
			Crashes.C(e);
			if (enabled) {
				Analytics.w("NO_MANAGER_FR");
			} else {
				Analytics.w("NO_MANAGER_BG");
			}
			return;
		}

		// This runs on every call, before the enabled check, even when no new work follows.
		b.c0.r.u.b_2 uniqueWorkRunnable = new b.c0.r.u.b_2(wm, "STORAGE_MIGRATION", true);
		((b.c0.r.u.r.b_2) wm.d).a.execute(uniqueWorkRunnable);

		// No migration is scheduled while enabled is true or while content is being imported or
		// exported.
		final boolean migrating = enabled || (ContentImporter.importing || ContentExporter.exporting);

		if (migrating) {
			return;
		}

		j_2 work = null;

		// Work is only built while the stored version is still 0. Once the migration wrote 1,
		// nothing is enqueued.
		if (preferences.sharedPreferences.getInt("STORAGE_VERSION", 0) == 0) {
			o.a_2 builder = new j_2.a_2(StorageMigrationV1.class);
			// The initial delay is 15 s, which is 15000 ms. The check rejects a delay that would
			// overflow when added to the current wall-clock time.
			builder.b.g = TimeUnit.SECONDS.toMillis(15L);
			if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.b.g) {
				throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
			}
			work = (j_2) builder.a();
		}

		if (work != null) {
			// REPLACE lets this request supersede any pending work under the same unique name.
			wm.a("STORAGE_MIGRATION", ExistingWorkPolicy.REPLACE, work).a();
		}
	}
}
