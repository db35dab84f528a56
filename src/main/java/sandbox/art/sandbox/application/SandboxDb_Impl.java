/*
 * Implements SandboxDb on Room for three tables: user_event_message, user_event_source and
 * user_event_content, where content rows point at source rows through source_id. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops, opens and validates the schema at version
 * 1, then wraps it in a SupportSQLite open helper from the configured factory.
 * createInvalidationTracker lists the same three tables for change observation, clearAllTables
 * empties them, and each DAO accessor lazily creates one shared DAO bound to this database.
 */
package sandbox.art.sandbox.application;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import app.userevents.dao.ContentDao;
import app.userevents.dao.ContentDaoImpl;
import app.userevents.dao.MessageDao;
import app.userevents.dao.MessageDaoImpl;
import app.userevents.dao.SourceDao;
import app.userevents.dao.SourceDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class SandboxDb_Impl extends SandboxDb {

    /**
     * Volatile so the unlocked null check in the accessors sees a fully published DAO from another
     * thread.
     */
    public volatile ContentDao contentDao;

    public volatile SourceDao sourceDao;

    public volatile MessageDao messageDao;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 1 here and the identity hash passed after the delegate must match the hash
        // written into room_master_table in createAllTables; Room compares them on open to detect
        // a changed schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.sqlite.db.SupportSQLiteDatabase database = _db;
                // status is NOT NULL while board_id, type and properties may be null; every id
                // autoincrements.
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_event_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `board_id` TEXT, `type` TEXT, `properties` TEXT, `status` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_event_source` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `src` TEXT)");
                // Unique index: inserting a second row with the same src fails, while more than
                // one NULL src is allowed because SQLite treats NULLs as distinct.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_event_source_src` ON `user_event_source` (`src`)");
                // source_id must match an existing user_event_source id once foreign keys are on;
                // NO ACTION means deleting or changing that source row is refused rather than
                // cascaded.
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_event_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `board_id` TEXT, `chanel` INTEGER NOT NULL, `source_id` INTEGER NOT NULL, FOREIGN KEY(`source_id`) REFERENCES `user_event_source`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // One content row per board_id and chanel pair, e.g. board 'b1' on chanel 2 can be
                // inserted once.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_event_content_board_id_chanel` ON `user_event_content` (`board_id`, `chanel`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_event_content_source_id` ON `user_event_content` (`source_id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room checks against the one given to
                // RoomOpenHelper.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '891b6ca7f0927f9e3de0af177db53d07')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.sqlite.db.SupportSQLiteDatabase database = _db;
                // Runs on destructive migration; registered callbacks are notified only after all
                // three tables are gone.
                database.execSQL("DROP TABLE IF EXISTS `user_event_message`");
                database.execSQL("DROP TABLE IF EXISTS `user_event_source`");
                database.execSQL("DROP TABLE IF EXISTS `user_event_content`");
                List<RoomDatabase.Callback> callbacks = SandboxDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                List<RoomDatabase.Callback> callbacks = SandboxDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Stores the open database first so the tracker and callbacks can reach it through
                // this instance.
                SandboxDb_Impl.this.mDatabase = _db;
                // SQLite leaves foreign keys off for each new connection, so the source_id
                // constraint is enforced only because this runs on every open.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection before user callbacks run.
                SandboxDb_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> callbacks = SandboxDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before migrations run; none of these tables is
                // declared as FTS.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Each Column gives name, type, NOT NULL flag and primary-key position, so id is
                // the sole key at position 1 and status must be non-null, matching the CREATE
                // TABLE text.
                final HashMap<String, TableInfo.Column> _columnsUserEventMessage = new HashMap<String, TableInfo.Column>(5);
                _columnsUserEventMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventMessage.put("board_id", new TableInfo.Column("board_id", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("properties", new TableInfo.Column("properties", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEventMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEventMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserEventMessage = new TableInfo("user_event_message", _columnsUserEventMessage, _foreignKeysUserEventMessage, _indicesUserEventMessage);
                // Reads the live table and compares it with the expected shape; the first table
                // that differs makes the whole check fail with both shapes in the message, and
                // later tables are not checked.
                final TableInfo _existingUserEventMessage = TableInfo.read(_db, "user_event_message");
                if (!_infoUserEventMessage.equals(_existingUserEventMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_event_message(sandbox.art.sandbox.user_events.entety.Message).\n"
                            + " Expected:\n" + _infoUserEventMessage + "\n"
                            + " Found:\n" + _existingUserEventMessage);
                }
                final HashMap<String, TableInfo.Column> _columnsUserEventSource = new HashMap<String, TableInfo.Column>(2);
                _columnsUserEventSource.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventSource.put("src", new TableInfo.Column("src", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEventSource = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEventSource = new HashSet<TableInfo.Index>(1);
                _indicesUserEventSource.add(new TableInfo.Index("index_user_event_source_src", true, Arrays.asList("src")));
                final TableInfo _infoUserEventSource = new TableInfo("user_event_source", _columnsUserEventSource, _foreignKeysUserEventSource, _indicesUserEventSource);
                final TableInfo _existingUserEventSource = TableInfo.read(_db, "user_event_source");
                if (!_infoUserEventSource.equals(_existingUserEventSource)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_event_source(sandbox.art.sandbox.user_events.entety.Source).\n"
                            + " Expected:\n" + _infoUserEventSource + "\n"
                            + " Found:\n" + _existingUserEventSource);
                }
                final HashMap<String, TableInfo.Column> _columnsUserEventContent = new HashMap<String, TableInfo.Column>(4);
                _columnsUserEventContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventContent.put("board_id", new TableInfo.Column("board_id", "TEXT", false, 0, null, 1));
                _columnsUserEventContent.put("chanel", new TableInfo.Column("chanel", "INTEGER", true, 0, null, 1));
                _columnsUserEventContent.put("source_id", new TableInfo.Column("source_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEventContent = new HashSet<TableInfo.ForeignKey>(1);
                // Must match the FOREIGN KEY clause exactly, including both NO ACTION rules, or
                // validation fails.
                _foreignKeysUserEventContent.add(new TableInfo.ForeignKey("user_event_source", "NO ACTION", "NO ACTION", Arrays.asList("source_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesUserEventContent = new HashSet<TableInfo.Index>(2);
                _indicesUserEventContent.add(new TableInfo.Index("index_user_event_content_board_id_chanel", true, Arrays.asList("board_id", "chanel")));
                _indicesUserEventContent.add(new TableInfo.Index("index_user_event_content_source_id", false, Arrays.asList("source_id")));
                final TableInfo _infoUserEventContent = new TableInfo("user_event_content", _columnsUserEventContent, _foreignKeysUserEventContent, _indicesUserEventContent);
                final TableInfo _existingUserEventContent = TableInfo.read(_db, "user_event_content");
                if (!_infoUserEventContent.equals(_existingUserEventContent)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_event_content(sandbox.art.sandbox.user_events.entety.Content).\n"
                            + " Expected:\n" + _infoUserEventContent + "\n"
                            + " Found:\n" + _existingUserEventContent);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "891b6ca7f0927f9e3de0af177db53d07", "673bbc9420ae88f24bb830338b2c7bab");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context cannot open a database, so configuration fails here; a null name is
        // passed through, which SupportSQLiteOpenHelper treats as an in-memory database.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so each of the three named tables is observed under its own name
        // with nothing extra.
        HashMap<String, String> shadows = new HashMap<String, String>(0);
        HashMap<String, Set<String>> foreignKeys = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadows, foreignKeys, "user_event_message", "user_event_source", "user_event_content");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below do
        // blocking disk work.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // defer_foreign_keys is used from Lollipop on; older versions turn foreign keys off
        // instead, and that must happen before the transaction starts because SQLite ignores
        // foreign_keys changes inside one.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Deferral moves the foreign key check to commit, so deleting user_event_source
                // before user_event_content succeeds: a content row with source_id 3 would break
                // the check only if it still existed at commit, and it is deleted in the same
                // transaction.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `user_event_message`");
            _db.execSQL("DELETE FROM `user_event_source`");
            _db.execSQL("DELETE FROM `user_event_content`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back if setTransactionSuccessful was not reached, e.g. when a
            // DELETE throws.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Restores enforcement on old versions even when the deletes fail.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint writes logged pages back to the main file before VACUUM
            // shrinks it; the cursor is closed at once as only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when an outer transaction is
            // still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContentDao contentDao() {
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // second null check under the lock keeps two threads from creating two DAOs; later calls
        // return the same instance.
        if (contentDao != null) {
            return contentDao;
        } else {
            synchronized (this) {
                if (contentDao == null) {
                    contentDao = new ContentDaoImpl(this);
                }
                return contentDao;
            }
        }
    }

    @Override
    public MessageDao messageDao() {
        // Same lazy pattern as contentDao, locking on this database.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public SourceDao sourceDao() {
        // Same lazy pattern; all three accessors share the one lock.
        if (sourceDao != null) {
            return sourceDao;
        } else {
            synchronized (this) {
                if (sourceDao == null) {
                    sourceDao = new SourceDaoImpl(this);
                }
                return sourceDao;
            }
        }
    }
}
