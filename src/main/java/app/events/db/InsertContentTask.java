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

/**
 * Finds stored content for a board and channel, then queues a message in status ADDED whose src is
 * the first frame's source. A null channel skips the lookup and counts as not found.
 */
public final class InsertContentTask implements Callable {
    public final UserEventRepository database;
    public final ChanelType channelType;
    public final String boardId;
    public final UserEventType userEventType;
    public final UserEventModel model;

    public InsertContentTask(UserEventRepository repository, ChanelType chanelType, String str, UserEventType eventType, UserEventModel userEventModel) {
        this.database = repository;
        this.channelType = chanelType;
        this.boardId = str;
        this.userEventType = eventType;
        this.model = userEventModel;
    }

    @Override
    public final Object call() {
        UserEventRepository repository = this.database;
        ChanelType chanelType = this.channelType;
        String str = this.boardId;
        UserEventType eventType = this.userEventType;
        UserEventModel userEventModel = this.model;
        FrameList uploadRecordContents;
        if (chanelType != null) {
            ContentDao contentDao = repository.contentDao;
            int val = chanelType.getVal();
            ContentDaoImpl contentDaoImpl = (ContentDaoImpl) contentDao;
            b.w.i_2 query = b.w.i_2.o("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ?", 2);
            // A null board id is bound as SQL NULL. Because "= NULL" never matches in SQL, no
            // content is found.
            if (str == null) {
                query.v(1);
            } else {
                query.w(1, str);
            }
            query.u(2, val);
            contentDaoImpl.database.b();
            contentDaoImpl.database.c();
            try {
                Cursor cursor = b.w.o.b_2.b(contentDaoImpl.database, query, true, null);
                try {
                    int idIndex = b.v.a_2.K(cursor, "id");
                    int boardIdIndex = b.v.a_2.K(cursor, "board_id");
                    int chanelIndex = b.v.a_2.K(cursor, "chanel");
                    int sourceIdIndex = b.v.a_2.K(cursor, "source_id");
                    // Gathers each distinct non-null source id with an empty list, before
                    // fetchSources is given the map.
                    b.e.e_2<ArrayList<FrameItem>> sourcesById = new b.e.e_2<>(10);
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(sourceIdIndex)) {
                            long sourceId = cursor.getLong(sourceIdIndex);
                            if (sourcesById.e(sourceId) == null) {
                                sourcesById.i(sourceId, new ArrayList<>());
                            }
                        }
                    }
                    // Rewinds so the first row can be read again after the scan.
                    cursor.moveToPosition(-1);
                    contentDaoImpl.fetchSources(sourcesById);
                    // Only the first matching row is used. The other rows only add source ids to
                    // the map.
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
                            frames = sourcesById.e(cursor.getLong(sourceIdIndex));
                        } else {
                            frames = null;
                        }
                        uploadRecordContents = new FrameList();
                        // A row without a source id, or a source with no map entry, gives an empty
                        // frame list instead of null.
                        uploadRecordContents.frames = frames == null ? new ArrayList<>() : frames;
                    } else {
                        uploadRecordContents = null;
                    }
                    contentDaoImpl.database.l();
                } finally {
                    cursor.close();
                    query.x();
                }
            } finally {
                contentDaoImpl.database.g();
            }
        } else {
            uploadRecordContents = null;
        }
        // Missing content ends the task without inserting a message.
        if (uploadRecordContents == null) {
            m.a.a_2.b("Not found content! Board Id: " + str + ", type: " + eventType);
        } else {
            // At least one frame is expected here, because get(0) throws on an empty list. The
            // model is changed before it is serialized.
            userEventModel.src = uploadRecordContents.frames.get(0).source;
            // Status ADDED is the value LoadPendingMessagesTask selects.
            Message message = new Message(str, eventType.name(), repository.gson.toJson(userEventModel), MessageStatus.ADDED.getVal());
            MessageDaoImpl messageDao = (MessageDaoImpl) repository.messageDao;
            messageDao.database.b();
            messageDao.database.c();
            try {
                messageDao.insertionAdapter.e(message);
                messageDao.database.l();
            } finally {
                messageDao.database.g();
            }
        }
        return null;
    }
}
