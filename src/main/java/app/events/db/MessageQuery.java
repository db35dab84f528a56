/*
 * Looks up one user_event_message row by board id and event-type name and returns it as a Message,
 * or null when none matches. call() builds a pooled Room query and runs it on the database held by
 * the repository's message DAO. It reads only the first row, then closes the cursor and releases
 * the query.
 */
package app.events.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

import app.userevents.dao.MessageDaoImpl;
import app.model.Message;

public final class MessageQuery implements Callable {
  public final UserEventRepository repository;
  public final String boardId;
  public final sandbox.art.sandbox.user_events.UserEventType eventType;

  public MessageQuery(UserEventRepository repository, String boardId,
                      sandbox.art.sandbox.user_events.UserEventType eventType) {
    this.repository = repository;
    this.boardId = boardId;
    this.eventType = eventType;
  }

  @Override
  public final Object call() {
    // The type column is compared with the enum constant's name; a null eventType throws here,
    // before any query is acquired.
    String type = eventType.name();
    MessageDaoImpl dao = (MessageDaoImpl) repository.messageDao;
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_event_message WHERE board_id = ? AND type = ?", 2);
    if (boardId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, boardId);
    }
    if (type == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, type);
    }
    dao.database.assertNotSuspendingTransaction();
    Message message = null;
    Cursor cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Columns are resolved before moving to a row, so a table lacking one of them throws even
      // when no row matches.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int boardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "board_id");
      int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      int propertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "properties");
      int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      if (cursor.moveToFirst()) {
        message = new Message(cursor.getString(boardIdIndex), cursor.getString(typeIndex),
            cursor.getString(propertiesIndex), cursor.getInt(statusIndex));
        message.id = cursor.getLong(idIndex);
      }
    } finally {
      // Closing the cursor and releasing the query run even when reading fails, which returns the
      // statement to Room's pool.
      cursor.close();
      query.release();
    }
    return message;
  }
}
