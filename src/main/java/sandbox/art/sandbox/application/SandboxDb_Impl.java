package sandbox.art.sandbox.application;

import android.content.Context;

import androidx.room.RoomDatabase;

import b.w.g_2;
import b.w.h_2;
import b.w.o.d_2;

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

/**
 * Builds the open helper for the three user event tables and lazily creates one DAO of each kind.
 */
public final class SandboxDb_Impl extends SandboxDb {

    /**
     * volatile so the unsynchronized fast path in the getters sees a fully built DAO.
     */
    public volatile MessageDao contentDao;

    public volatile SourceDao sourceDao;

    public volatile ContentDao messageDao;

    @Override
    public b.y.a.c_2 f(b.w.a_2 configuration) {
        h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
            // Creates one table per entity plus its indices and the master row.
            @Override
            public void a(b.y.a.b_2 _db) {
                b.y.a.f.a_2 database = (b.y.a.f.a_2) _db;
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `user_event_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `board_id` TEXT, `type` TEXT, `properties` TEXT, `status` INTEGER NOT NULL)");
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `user_event_source` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `src` TEXT)");
                // Only one row is allowed per non-null src value; a second insert of the same src
                // fails.
                database.a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_event_source_src` ON `user_event_source` (`src`)");
                // Once foreign keys are switched on in d, source_id must point to an existing
                // user_event_source row.
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `user_event_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `board_id` TEXT, `chanel` INTEGER NOT NULL, `source_id` INTEGER NOT NULL, FOREIGN KEY(`source_id`) REFERENCES `user_event_source`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Allows at most one content row per board_id and chanel pair.
                database.a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_event_content_board_id_chanel` ON `user_event_content` (`board_id`, `chanel`)");
                database.a.execSQL("CREATE INDEX IF NOT EXISTS `index_user_event_content_source_id` ON `user_event_content` (`source_id`)");
                database.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same literal passed as the first hash to h_2 below; keep both
                // identical whenever the schema changes.
                database.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '891b6ca7f0927f9e3de0af177db53d07')");
            }

            // Drops all three tables, so every stored event is lost.
            @Override
            public void b(b.y.a.b_2 _db) {
                b.y.a.f.a_2 database = (b.y.a.f.a_2) _db;
                database.a.execSQL("DROP TABLE IF EXISTS `user_event_message`");
                database.a.execSQL("DROP TABLE IF EXISTS `user_event_source`");
                database.a.execSQL("DROP TABLE IF EXISTS `user_event_content`");
                List<RoomDatabase.b_2> callbacks = SandboxDb_Impl.this.h;
                // A null list skips the loop; a null entry throws NullPointerException.
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(callbacks.get(_i));
                    }
                }
            }

            @Override
            public void c(b.y.a.b_2 _db) {
                List<RoomDatabase.b_2> callbacks = SandboxDb_Impl.this.h;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(callbacks.get(_i));
                    }
                }
            }

            @Override
            public void d(b.y.a.b_2 _db) {
                SandboxDb_Impl.this.a = _db;
                ((b.y.a.f.a_2) _db).a.execSQL("PRAGMA foreign_keys = ON");
                SandboxDb_Impl.this.i(_db);
                List<RoomDatabase.b_2> callbacks = SandboxDb_Impl.this.h;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(b.y.a.b_2 _db) {
            }

            @Override
            public void f(b.y.a.b_2 _db) {
                b.w.o.b_2.a(_db);
            }

            // Compares each existing table with the expected columns, foreign keys and indices.
            // Returns a failed result naming the first table that differs, and succeeds only when
            // all three match.
            @Override
            public h_2.b_2 g(b.y.a.b_2 _db) {
                // These expectations must mirror the CREATE statements in a; changing one side
                // alone makes this check fail.
                final HashMap<String, d_2.a_2> _columnsUserEventMessage = new HashMap<String, d_2.a_2>(5);
                _columnsUserEventMessage.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventMessage.put("board_id", new d_2.a_2("board_id", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("type", new d_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("properties", new d_2.a_2("properties", "TEXT", false, 0, null, 1));
                _columnsUserEventMessage.put("status", new d_2.a_2("status", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysUserEventMessage = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesUserEventMessage = new HashSet<d_2.d_3>(0);
                final d_2 _infoUserEventMessage = new d_2("user_event_message", _columnsUserEventMessage, _foreignKeysUserEventMessage, _indicesUserEventMessage);
                final d_2 _existingUserEventMessage = d_2.a(_db, "user_event_message");
                if (!_infoUserEventMessage.equals(_existingUserEventMessage)) {
                    return new h_2.b_2(false, "user_event_message(sandbox.art.sandbox.user_events.entety.Message).\n"
                            + " Expected:\n" + _infoUserEventMessage + "\n"
                            + " Found:\n" + _existingUserEventMessage);
                }
                final HashMap<String, d_2.a_2> _columnsUserEventSource = new HashMap<String, d_2.a_2>(2);
                _columnsUserEventSource.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventSource.put("src", new d_2.a_2("src", "TEXT", false, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysUserEventSource = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesUserEventSource = new HashSet<d_2.d_3>(1);
                _indicesUserEventSource.add(new d_2.d_3("index_user_event_source_src", true, Arrays.asList("src")));
                final d_2 _infoUserEventSource = new d_2("user_event_source", _columnsUserEventSource, _foreignKeysUserEventSource, _indicesUserEventSource);
                final d_2 _existingUserEventSource = d_2.a(_db, "user_event_source");
                if (!_infoUserEventSource.equals(_existingUserEventSource)) {
                    return new h_2.b_2(false, "user_event_source(sandbox.art.sandbox.user_events.entety.Source).\n"
                            + " Expected:\n" + _infoUserEventSource + "\n"
                            + " Found:\n" + _existingUserEventSource);
                }
                final HashMap<String, d_2.a_2> _columnsUserEventContent = new HashMap<String, d_2.a_2>(4);
                _columnsUserEventContent.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsUserEventContent.put("board_id", new d_2.a_2("board_id", "TEXT", false, 0, null, 1));
                _columnsUserEventContent.put("chanel", new d_2.a_2("chanel", "INTEGER", true, 0, null, 1));
                _columnsUserEventContent.put("source_id", new d_2.a_2("source_id", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysUserEventContent = new HashSet<d_2.b_2>(1);
                // Matches the FOREIGN KEY clause in the content table definition, with NO ACTION
                // on update and on delete.
                _foreignKeysUserEventContent.add(new d_2.b_2("user_event_source", "NO ACTION", "NO ACTION", Arrays.asList("source_id"), Arrays.asList("id")));
                final HashSet<d_2.d_3> _indicesUserEventContent = new HashSet<d_2.d_3>(2);
                _indicesUserEventContent.add(new d_2.d_3("index_user_event_content_board_id_chanel", true, Arrays.asList("board_id", "chanel")));
                _indicesUserEventContent.add(new d_2.d_3("index_user_event_content_source_id", false, Arrays.asList("source_id")));
                final d_2 _infoUserEventContent = new d_2("user_event_content", _columnsUserEventContent, _foreignKeysUserEventContent, _indicesUserEventContent);
                final d_2 _existingUserEventContent = d_2.a(_db, "user_event_content");
                if (!_infoUserEventContent.equals(_existingUserEventContent)) {
                    return new h_2.b_2(false, "user_event_content(sandbox.art.sandbox.user_events.entety.Content).\n"
                            + " Expected:\n" + _infoUserEventContent + "\n"
                            + " Found:\n" + _existingUserEventContent);
                }
                return new h_2.b_2(true, null);
            }
        }, "891b6ca7f0927f9e3de0af177db53d07", "673bbc9420ae88f24bb830338b2c7bab");
        Context context = configuration.b;
        String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final b.y.a.c_2.b_2 _sqliteConfig = new b.y.a.c_2.b_2(context, name, _openCallback, false);
        final b.y.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 e() {
        HashMap<String, String> shadows = new HashMap<String, String>(0);
        HashMap<String, Set<String>> foreignKeys = new HashMap<String, Set<String>>(0);
        // Lists the three table names, with no shadow tables and no extra foreign key entries.
        return new g_2(this, shadows, foreignKeys, "user_event_message", "user_event_source", "user_event_content");
    }

    @Override
    public MessageDao contentDao() {
        if (contentDao != null) {
            return contentDao;
        } else {
            synchronized (this) {
                if (contentDao == null) {
                    contentDao = new MessageDaoImpl(this);
                }
                return contentDao;
            }
        }
    }

    @Override
    public ContentDao messageDao() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new ContentDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public SourceDao sourceDao() {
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
