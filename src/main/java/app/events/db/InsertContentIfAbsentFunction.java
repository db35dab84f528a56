/*
 * An Rx function that, given a source id, makes sure user_event_content has a row for each listed
 * board id on the fixed channel with that source. For each board id it looks up a row matching
 * board, channel and source, and inserts a new UploadRecord only when none is found. It then
 * returns a completed Completable. Each lookup and each insert stand alone, and no transaction
 * covers the whole loop.
 */
package app.events.db;

import android.database.Cursor;

import java.util.Iterator;
import java.util.List;

import app.model.UploadRecord;
import app.userevents.dao.ContentDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import io.reactivex.functions.Function;
import io.reactivex.Completable;

public final class InsertContentIfAbsentFunction implements Function {
    public final UserEventRepository database;
    public final List boardIds;
    public final int channelValue;

    public InsertContentIfAbsentFunction(UserEventRepository repository, List list, int i) {
        this.database = repository;
        this.boardIds = list;
        this.channelValue = i;
    }

    @Override
    public final Object apply(Object obj) {
        List list = this.boardIds;
        int i = this.channelValue;
        // obj must be a non-null Long; a null fails at sourceId.longValue().
        Long sourceId = (Long) obj;
        UserEventRepository repository = this.database;
        Iterator it = list.iterator();
        // Duplicate board ids do no harm, because a later pass finds the row that an earlier pass
        // already committed.
        while (it.hasNext()) {
            String str = (String) it.next();
            Long valueOf = Long.valueOf(sourceId.longValue());
            ContentDaoImpl contentDao = (ContentDaoImpl) repository.contentDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ? AND source_id = ?", 3);
            // A null board id is bound as SQL NULL, and board_id = NULL is never true in SQL. So
            // the lookup never matches, and a new record is inserted on every call.
            if (str == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, str);
            }
            query.bindLong(2, i);
            query.bindLong(3, valueOf.longValue());
            contentDao.database.assertNotSuspendingTransaction();
            UploadRecord uploadRecord = null;
            Cursor cursor = DBUtil.query(contentDao.database, query, false, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int boardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "board_id");
                int chanelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chanel");
                int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_id");
                if (cursor.moveToFirst()) {
                    uploadRecord = new UploadRecord(cursor.getString(boardIdIndex), cursor.getInt(chanelIndex), cursor.getLong(sourceIdIndex));
                    uploadRecord.id = cursor.getLong(idIndex);
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (uploadRecord == null) {
                UploadRecord newRecord = new UploadRecord(str, i, sourceId.longValue());
                ContentDaoImpl contentDao2 = (ContentDaoImpl) repository.contentDao;
                contentDao2.database.assertNotSuspendingTransaction();
                contentDao2.database.beginTransaction();
                try {
                    contentDao2.insertAdapter.insert(newRecord);
                    contentDao2.database.setTransactionSuccessful();
                } finally {
                    contentDao2.database.endTransaction();
                }
            }
        }
        // All writes above have already run synchronously; the Completable only carries completion
        // onward.
        return Completable.complete();
    }
}
