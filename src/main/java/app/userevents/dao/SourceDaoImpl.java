/*
 * Implements SourceDao, storing each FrameItem's source as JSON text produced by JsonHelper's Gson
 * instance and sourceType. getSource serializes its argument the same way and compares the text
 * with the src column, so a lookup matches only when both produce identical JSON. insertSource
 * writes through an OR IGNORE adapter inside a transaction and returns the row id.
 */
package app.userevents.dao;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import sandbox.art.sandbox.api.models.SourceModel;
import androidx.room.RoomDatabase;

import app.model.FrameItem;
import app.model.JsonHelper;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SourceDaoImpl implements SourceDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<FrameItem> sourceInsertAdapter;

  public SourceDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.sourceInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif; with OR IGNORE, a row that breaks a
        // constraint is skipped without error.
        return "INSERT OR IGNORE INTO `user_event_source` (`id`,`src`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object item) {
        final FrameItem value = (FrameItem) item;
        stmt.bindLong(1, value.id);
        final String _tmp;
        _tmp = JsonHelper.gson.toJson(value.source, JsonHelper.sourceType);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public FrameItem getSource(final SourceModel src) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_event_source WHERE src = ?", 1);
    // The argument is serialized with the same Gson and type that bind uses, so equal sources give
    // the same text to compare.
    final String _tmp = JsonHelper.gson.toJson(src, JsonHelper.sourceType);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "src");
      FrameItem _result = null;
      // With no row the result stays null; only the first match is read.
      if (_cursor.moveToFirst()) {
        _result = new FrameItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.source = JsonHelper.gson.fromJson(_cursor.getString(_cursorIndexOfSrc), JsonHelper.sourceType);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertSource(final FrameItem source) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The returned value is the new row id; when OR IGNORE skips the row, Room returns -1.
      long _result = sourceInsertAdapter.insertAndReturnId(source);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
