/*
 * Builds a pending user-event message for a board and stores it, taking the event's source from
 * the content table. For the given channel it reads the board's user_event_content rows, loads the
 * source items those rows point to, and takes the source list of the first row. If that list has
 * an item, the first source is copied into the model's src, the model is serialized to JSON, and a
 * Message with ADDED status is inserted. If there is no channel, no row or no source, it logs an
 * error and inserts nothing. It always returns null.
 */
package app.events.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.FrameItem;
import app.model.FrameList;
import app.model.Message;
import app.userevents.dao.ContentDao;
import app.userevents.dao.ContentDaoImpl;
import app.userevents.dao.MessageDaoImpl;

import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandbox.user_events.entety.MessageStatus;
import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import timber.log.Timber;

public final class InsertContentTask implements Callable {
    public final UserEventRepository database;
    public final ChanelType channelType;
    public final String boardId;
    public final UserEventType userEventType;
    public final UserEventModel model;

    public InsertContentTask(UserEventRepository repository, ChanelType chanelType, String boardId, UserEventType eventType, UserEventModel userEventModel) {
        this.database = repository;
        this.channelType = chanelType;
        this.boardId = boardId;
        this.userEventType = eventType;
        this.model = userEventModel;
    }

    @Override
    public final Object call() {
        UserEventRepository repository = this.database;
        ChanelType chanelType = this.channelType;
        String boardId = this.boardId;
        UserEventType eventType = this.userEventType;
        UserEventModel userEventModel = this.model;
        FrameList uploadRecordContents;
        // A null channel skips the lookup entirely and falls through to the not-found log below.
        if (chanelType != null) {
            ContentDao contentDao = repository.contentDao;
            int val = chanelType.getVal();
            ContentDaoImpl contentDaoImpl = (ContentDaoImpl) contentDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ?", 2);
            if (boardId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, boardId);
            }
            query.bindLong(2, val);
            contentDaoImpl.database.assertNotSuspendingTransaction();
            // The transaction makes the content rows and the sources fetched by loadSources come
            // from one consistent read.
            contentDaoImpl.database.beginTransaction();
            try {
                Cursor cursor = DBUtil.query(contentDaoImpl.database, query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int boardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "board_id");
                    int chanelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chanel");
                    int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
                    // This maps each distinct non-null source_id to a list that loadSources fills;
                    // 10 is only the starting capacity.
                    LongSparseArray<ArrayList<FrameItem>> sourcesById = new LongSparseArray<>(10);
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(sourceIdIndex)) {
                            long sourceId = cursor.getLong(sourceIdIndex);
                            // Several content rows can share a source id; this check keeps a
                            // single list per id.
                            if (sourcesById.get(sourceId) == null) {
                                sourcesById.put(sourceId, new ArrayList<>());
                            }
                        }
                    }
                    cursor.moveToPosition(-1);
                    contentDaoImpl.loadSources(sourcesById);
                    // Only the first content row counts. For example, rows with source ids 7 then
                    // 9 give the list loaded for 7.
                    if (cursor.moveToFirst()) {
                        // the content row itself is read but not kept
                        if (!cursor.isNull(idIndex) || !cursor.isNull(boardIdIndex) || !cursor.isNull(chanelIndex) || !cursor.isNull(sourceIdIndex)) {
                            cursor.getString(boardIdIndex);
                            cursor.getInt(chanelIndex);
                            cursor.getLong(sourceIdIndex);
                            cursor.getLong(idIndex);
                        }
                        ArrayList<FrameItem> frames;
                        if (!cursor.isNull(sourceIdIndex)) {
                            frames = sourcesById.get(cursor.getLong(sourceIdIndex));
                        } else {
                            frames = null;
                        }
                        uploadRecordContents = new FrameList();
                        // A null source_id gives an empty list, which the check below treats as
                        // not found.
                        uploadRecordContents.frames = frames == null ? new ArrayList<>() : frames;
                    } else {
                        uploadRecordContents = null;
                    }
                    contentDaoImpl.database.setTransactionSuccessful();
                } finally {
                    cursor.close();
                    query.release();
                }
            } finally {
                contentDaoImpl.database.endTransaction();
            }
        } else {
            uploadRecordContents = null;
        }
        // This branch covers no channel, no matching row, or an empty source list; each ends with
        // only this log line.
        if (uploadRecordContents == null || uploadRecordContents.frames.isEmpty()) {
            Timber.e("Not found content! Board Id: " + boardId + ", type: " + eventType);
        } else {
            // This changes the caller's model: src is set before serialization, so the stored JSON
            // includes it.
            userEventModel.src = uploadRecordContents.frames.get(0).source;
            // The message stores the event type by its enum name and starts in ADDED status, which
            // is the status LoadPendingMessagesTask queries.
            Message message = new Message(boardId, eventType.name(), repository.gson.toJson(userEventModel), MessageStatus.ADDED.getVal());
            MessageDaoImpl messageDao = (MessageDaoImpl) repository.messageDao;
            messageDao.database.assertNotSuspendingTransaction();
            messageDao.database.beginTransaction();
            try {
                messageDao.messageInsertAdapter.insert(message);
                messageDao.database.setTransactionSuccessful();
            } finally {
                messageDao.database.endTransaction();
            }
        }
        return null;
    }
}
