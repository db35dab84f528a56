package app.events.db;

import android.database.Cursor;

import java.util.Iterator;
import java.util.List;

import app.model.UploadRecord;
import app.userevents.dao.ContentDaoImpl;

/**
 * For each board id, adds a content row for the given channel and source unless one with all three
 * values already exists. An empty list inserts nothing.
 */
public final class InsertContentIfAbsentFunction implements g.c.e0.e_2 {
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
        Long sourceId = (Long) obj;
        UserEventRepository repository = this.database;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // The same source id is used for every board in the list.
            Long valueOf = Long.valueOf(sourceId.longValue());
            ContentDaoImpl contentDao = (ContentDaoImpl) repository.contentDao;
            b.w.i_2 query = b.w.i_2.o("SELECT * FROM user_event_content WHERE board_id = ? AND chanel = ? AND source_id = ?", 3);
            // A null board id is bound as SQL NULL, which never matches. Each call therefore
            // inserts a new row for it.
            if (str == null) {
                query.v(1);
            } else {
                query.w(1, str);
            }
            query.u(2, i);
            query.u(3, valueOf.longValue());
            contentDao.database.b();
            UploadRecord uploadRecord = null;
            Cursor cursor = b.w.o.b_2.b(contentDao.database, query, false, null);
            try {
                int idIndex = b.v.a_2.K(cursor, "id");
                int boardIdIndex = b.v.a_2.K(cursor, "board_id");
                int chanelIndex = b.v.a_2.K(cursor, "chanel");
                int sourceIdIndex = b.v.a_2.K(cursor, "source_id");
                // Only whether a row exists matters. The record read here is not used further.
                if (cursor.moveToFirst()) {
                    uploadRecord = new UploadRecord(cursor.getString(boardIdIndex), cursor.getInt(chanelIndex), cursor.getLong(sourceIdIndex));
                    uploadRecord.id = cursor.getLong(idIndex);
                }
            } finally {
                cursor.close();
                query.x();
            }
            if (uploadRecord == null) {
                // The new row gets the same board id, channel and source id that the lookup used.
                UploadRecord newRecord = new UploadRecord(str, i, sourceId.longValue());
                ContentDaoImpl contentDao2 = (ContentDaoImpl) repository.contentDao;
                contentDao2.database.b();
                contentDao2.database.c();
                try {
                    contentDao2.insertionAdapter.e(newRecord);
                    contentDao2.database.l();
                } finally {
                    contentDao2.database.g();
                }
            }
        }
        return g.c.f0.e.a.b_2.a;
    }
}
