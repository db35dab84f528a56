package app.events.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.Message;
import app.userevents.dao.MessageDao;
import app.userevents.dao.MessageDaoImpl;

import sandbox.art.sandbox.user_events.entety.MessageStatus;

/**
 * Returns every message in status ADDED, ordered by id. With no rows the result is an empty list,
 * never null.
 */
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
        b.w.i_2 query = b.w.i_2.o("SELECT * FROM user_event_message WHERE status = ? ORDER BY id", 1);
        query.u(1, val);
        messageDaoImpl.database.b();
        Cursor cursor = b.w.o.b_2.b(messageDaoImpl.database, query, false, null);
        ArrayList list;
        try {
            int idIndex = b.v.a_2.K(cursor, "id");
            int boardIdIndex = b.v.a_2.K(cursor, "board_id");
            int typeIndex = b.v.a_2.K(cursor, "type");
            int propertiesIndex = b.v.a_2.K(cursor, "properties");
            int statusIndex = b.v.a_2.K(cursor, "status");
            // Sized to the row count so the list doesn't grow while it is filled.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String boardId = cursor.getString(boardIdIndex);
                String type = cursor.getString(typeIndex);
                String properties = cursor.getString(propertiesIndex);
                int status = cursor.getInt(statusIndex);
                Message message = new Message(boardId, type, properties, status);
                // The id is set after construction because the constructor takes only board id,
                // type, properties and status.
                message.id = cursor.getLong(idIndex);
                list.add(message);
            }
        } finally {
            // Runs in finally, so the cursor is closed and the query released even if reading a
            // row throws.
            cursor.close();
            query.x();
        }
        return list;
    }
}
