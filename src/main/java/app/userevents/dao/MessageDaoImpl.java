/*
 * Implements MessageDao with Room's pooled queries and adapters over user_event_message. Reads
 * build each Message through readMessage. Writes go through an insertion adapter and an update
 * adapter, each inside its own transaction. The adapters write the entity's json field to the
 * properties column and its level field to the status column. MessageQuery reaches the database
 * field here to run the board and type lookup itself.
 */
package app.userevents.dao;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.List;
import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import app.model.Message;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Message> messageInsertAdapter;

  public final EntityDeletionOrUpdateAdapter<Message> messageUpdateAdapter;

  public MessageDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.messageInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert throw, leaving insertMessage's transaction without a
        // success mark so it rolls back; an id of 0 is bound as NULL through nullif.
        return "INSERT OR ABORT INTO `user_event_message` (`id`,`board_id`,`type`,`properties`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object item) {
        final Message entity = (Message) item;
        stmt.bindLong(1, entity.id);
        if (entity.boardId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.boardId);
        }
        if (entity.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.type);
        }
        if (entity.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.json);
        }
        // level is stored in the status column, the one getMessages filters on.
        stmt.bindLong(5, entity.level);
      }
    };

    new AtomicBoolean(false);

    this.messageUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        // The row is found by its current id, bound last at position 6; position 1 writes the same
        // id back, so an update can't move a row to a new id.
        return "UPDATE OR ABORT `user_event_message` SET `id` = ?,`board_id` = ?,`type` = ?,`properties` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object item) {
        final Message entity = (Message) item;
        stmt.bindLong(1, entity.id);
        if (entity.boardId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.boardId);
        }
        if (entity.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.type);
        }
        if (entity.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.json);
        }
        stmt.bindLong(5, entity.level);
        stmt.bindLong(6, entity.id);
      }
    };
  }

  @Override
  public List<Message> getMessages(final int status) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_event_message WHERE status = ? ORDER BY id", 1);
    _statement.bindLong(1, status);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The list is presized to the row count, and rows come back in the id order set by the
      // query's ORDER BY.
      final List<Message> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readMessage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Message getMessage(final String boardId, final String type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_event_message WHERE board_id = ? AND type = ?", 2);
    if (boardId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, boardId);
    }
    if (type == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, type);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Only the first matching row is read; if several rows share a board and type, the others
      // are ignored.
      return _cursor.moveToFirst() ? readMessage(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertMessage(final Message message) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      messageInsertAdapter.insert(message);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateMessage(final Message message) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the count of changed rows, which is dropped here, so updating a message
      // whose id has no row changes nothing and reports nothing.
      messageUpdateAdapter.handle(message);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Reads the row under the cursor; the id is set after construction, as in MessageQuery.
  public final Message readMessage(final Cursor _cursor) {
    // Values are passed in board_id, type, properties, status order; a column missing from the
    // cursor throws.
    final Message _item = new Message(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "board_id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "properties")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
    _item.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    return _item;
  }
}
