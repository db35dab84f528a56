/*
 * Runs the version-1 storage migration: compresses board contents, then record files, then writes
 * STORAGE_VERSION 1 and logs the elapsed time. Any exception from these steps is logged and the
 * rest is skipped. The task still returns a WorkManager success result.
 */
package app.storage.migration;

import android.os.SystemClock;
import android.util.Log;

import androidx.work.ListenableWorker;

import java.util.concurrent.Callable;

import app.boards.CommonPreferences;

import sandbox.art.sandbox.repositories.storage_migrations.StorageMigrationV1;

public final class MigrationTask implements Callable {

	public final StorageMigrationV1 migration;

	public MigrationTask(final StorageMigrationV1 migration) {
		this.migration = migration;
	}

	@Override
	public Object call() {
		Log.v("[MIGRATION_V1]", "Migration in progress. Thread: " + Thread.currentThread().getName());
		final long st = SystemClock.elapsedRealtime();
		try {
			migration.compressBoardContents();
			migration.compressRecordFiles();

			// Written only after both compress steps return, so a failure leaves the version at
			// its old value and MigrationScheduler may queue the migration again.
			CommonPreferences.getInstanceFor(migration.getApplicationContext()).sharedPreferences.edit().putInt("STORAGE_VERSION", 1).apply();

			Log.v("[MIGRATION_V1]", "Migration completed. Duration(ms): " + (SystemClock.elapsedRealtime() - st));
		} catch (Exception e) {
			Log.e("[MIGRATION_V1]", "[!!!] Abort: " + e.getMessage());
		}
		// Success is returned even after an abort, so WorkManager does not retry this work itself.
		return ListenableWorker.Result.success();
	}

}
