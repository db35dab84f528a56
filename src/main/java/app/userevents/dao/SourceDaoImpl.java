package app.userevents.dao;

import androidx.room.RoomDatabase;

import app.model.FrameItem;
import app.model.JsonHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SourceDaoImpl implements SourceDao {
  public final RoomDatabase database;

  public final b.w.c_2<FrameItem> sourceInsertAdapter;

  public SourceDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.sourceInsertAdapter = new b.w.c_2(database) {
      @Override
      public String b() {
        // OR IGNORE keeps an existing row on conflict and drops the new one; an id of 0 becomes
        // NULL.
        return "INSERT OR IGNORE INTO `user_event_source` (`id`,`src`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void d(final b.y.a.f.f_2 stmt, final Object item) {
        final FrameItem value = (FrameItem) item;
        stmt.a.bindLong(1, value.id);
        final String _tmp;
        // The source is serialized with JsonHelper.sourceType, the type ContentDaoImpl uses to
        // parse src.
        _tmp = JsonHelper.gson.toJson(value.source, JsonHelper.sourceType);
        if (_tmp == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, _tmp);
        }
      }
    };
  }
}
