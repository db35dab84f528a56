/*
 * Reads every message with ADDED status from user_event_message, in ascending id order, and
 * returns them as a list of Message objects with their ids set. It runs one query without a
 * transaction and builds each Message from the board id, type, properties and status columns. It
 * then releases the cursor and the pooled query.
 */
package app.events.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.Message;
import app.userevents.dao.MessageDao;
import app.userevents.dao.MessageDaoImpl;

import sandbox.art.sandbox.user_events.entety.MessageStatus;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class LoadPendingMessagesTask implements Callable {
    public final UserEventRepository database;

    public LoadPendingMessagesTask(UserEventRepository repository) {
        this.database = repository;
    }

    @Override
    public final Object call() {
        MessageDao messageDao = this.database.messageDao;
        int val = MessageStatus.ADDED.getVal();
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) messageDao;
        // ORDER BY id returns rows in ascending id order, for example 3, 5, 8, whatever their
        // storage order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_event_message WHERE status = ? ORDER BY id", 1);
        query.bindLong(1, val);
        messageDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(messageDaoImpl.database, query, false, null);
        ArrayList list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int boardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "board_id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int propertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "properties");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // The list is sized from the row count; no matching rows gives an empty list, not
            // null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String boardId = cursor.getString(boardIdIndex);
                String type = cursor.getString(typeIndex);
                String properties = cursor.getString(propertiesIndex);
                int status = cursor.getInt(statusIndex);
                Message message = new Message(boardId, type, properties, status);
                // The id is set after construction because the constructor takes only the four
                // data columns.
                message.id = cursor.getLong(idIndex);
                list.add(message);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
