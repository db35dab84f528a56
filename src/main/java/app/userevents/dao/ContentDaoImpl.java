/*
 * Implements the content queries of ContentDao against user_event_content, joining rows to
 * user_event_source. getContentWithSources reads content rows inside a transaction and collects
 * their distinct source ids into a LongSparseArray of empty lists. It then calls loadSources,
 * which fills those lists with FrameItems parsed from the src JSON. getContent returns a single
 * row without sources, and insertContent writes through a REPLACE adapter inside its own
 * transaction.
 */
package app.userevents.dao;

import androidx.room.util.CursorUtil;
import app.model.FrameList;
import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;

import app.model.FrameItem;
import app.model.JsonHelper;
import app.model.UploadRecord;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDaoImpl implements ContentDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<UploadRecord> insertAdapter;

  public ContentDaoImpl(final RoomDatabase database) {
    this.database = database;
    
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // An item id of 0 is bound as NULL by nullif, so a new record is not stored with id 0; OR
        // REPLACE overwrites any row it conflicts with instead of failing.
        return "INSERT OR REPLACE INTO `user_event_content` (`id`,`board_id`,`chanel`,`source_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object item) {
        final UploadRecord value = (UploadRecord) item;
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.retries);
        stmt.bindLong(4, value.timestamp);
      }
    };
  }

  // Fills the lists already held in mapSources, keyed by source id. Rows from user_event_source
  // whose id has no list are skipped, and keys without a matching row keep an empty list.
  public final void loadSources(LongSparseArray<ArrayList<FrameItem>> mapSources) {
    if (mapSources.isEmpty()) {
      return;
    }
    // Larger maps are fetched in batches of at most 999 keys.
    if (mapSources.size() > 999) {
      // Each batch reuses the caller's list objects, so filling a batch fills mapSources. With
      // 2,500 keys the recursive calls receive 999, 999 and 502 keys, each small enough to take
      // the direct path below.
      LongSparseArray<ArrayList<FrameItem>> __mapTmp = new LongSparseArray<>(999);
      int __tmpIndex = 0;
      final int __limit = mapSources.size();
      for (int i = 0; i < __limit; i++) {
        __mapTmp.put(mapSources.keyAt(i), mapSources.valueAt(i));
        __tmpIndex++;
        if (__tmpIndex == 999) {
          loadSources(__mapTmp);
          __mapTmp = new LongSparseArray<>(999);
          __tmpIndex = 0;
        }
      }
      // Sends the last partial batch; when the size is an exact multiple of 999 the counter is
      // already 0 and nothing is left.
      if (__tmpIndex > 0) {
        loadSources(__mapTmp);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`src` FROM `user_event_source` WHERE `id` IN (");
    final int _inputSize = mapSources.size();
    // One placeholder per key, so three keys give IN (?,?,?) and bind positions 1 to 3 in the
    // sparse array's key order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < mapSources.size(); i++) {
      long _item = mapSources.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column no row can be matched to a list, so the lists are left as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfSrc = CursorUtil.getColumnIndex(_cursor, "src");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<FrameItem> _tmpRelation = mapSources.get(_tmpKey);
          if (_tmpRelation != null) {
            final FrameItem _item_1;
            _item_1 = new FrameItem();
            if (_cursorIndexOfId != -1) {
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfId);
              _item_1.id = _tmp;
            }
            if (_cursorIndexOfSrc != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSrc);
              // The src text is turned back into a source with the shared Gson instance and
              // JsonHelper.sourceType, the same pair SourceDaoImpl uses to write it.
              _item_1.source = JsonHelper.gson.fromJson(_tmp_1, JsonHelper.sourceType);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  public UploadRecord getContent(final String boardId, final int chanel, final long sourceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ? AND source_id = ?", 3);
    if (boardId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, boardId);
    }
    _statement.bindLong(2, chanel);
    _statement.bindLong(3, sourceId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      UploadRecord _result = null;
      // Column positions are looked up only when a row exists; with no match the method returns
      // null.
      if (_cursor.moveToFirst()) {
        _result = new UploadRecord(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "board_id")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "chanel")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "source_id")));
        _result.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only the first row's sources are returned; null when the board has no content in the channel.
  @Override
  public FrameList getContentWithSources(final String boardId, final int chanel) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ?", 2);
    if (boardId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, boardId);
    }
    _statement.bindLong(2, chanel);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The cursor is walked twice: once to gather source ids and again to build the result.
      final Cursor _cursor = DBUtil.query(database, _statement, true, null);
      try {
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final LongSparseArray<ArrayList<FrameItem>> _collectionSources = new LongSparseArray<>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfSourceId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfSourceId);
            // Only the first occurrence of a source id gets a list, so rows with source ids 5, 5
            // and 7 give two keys and one IN query with two placeholders.
            if (_collectionSources.get(_tmpKey) == null) {
              _collectionSources.put(_tmpKey, new ArrayList<FrameItem>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        loadSources(_collectionSources);
        FrameList _result = null;
        if (_cursor.moveToFirst()) {
          ArrayList<FrameItem> _tmpFrames = null;
          if (!_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpFrames = _collectionSources.get(_cursor.getLong(_cursorIndexOfSourceId));
          }
          _result = new FrameList();
          // A first row whose source id is null, or has no stored source, still yields a FrameList
          // with an empty frames list.
          _result.frames = _tmpFrames == null ? new ArrayList<FrameItem>() : _tmpFrames;
        }
        // Marking success before returning lets endTransaction commit; if anything above throws,
        // endTransaction runs without that mark and the transaction is rolled back.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertContent(final UploadRecord content) {
    database.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, committed only after the adapter returns.
    database.beginTransaction();
    try {
      insertAdapter.insert(content);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
