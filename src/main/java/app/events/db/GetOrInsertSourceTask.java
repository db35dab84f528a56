/*
 * Returns the row id for a source model in user_event_source, inserting the model first if no row
 * holds the same serialized form. The model is turned into JSON with JsonHelper's gson and matched
 * against the src column. If a row is found, its id is returned at once. Otherwise a new FrameItem
 * holding the model is inserted inside a transaction, and the generated id is returned. The lookup
 * and the insert are not wrapped in one shared transaction.
 */
package app.events.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import app.model.FrameItem;
import app.model.JsonHelper;
import app.userevents.dao.SourceDaoImpl;

import sandbox.art.sandbox.api.models.SourceModel;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class GetOrInsertSourceTask implements Callable {
    public final UserEventRepository database;
    public final SourceModel source;

    public GetOrInsertSourceTask(UserEventRepository repository, SourceModel sourceModel) {
        this.database = repository;
        this.source = sourceModel;
    }

    @Override
    public final Object call() {
        UserEventRepository repository = this.database;
        SourceModel sourceModel = this.source;
        SourceDaoImpl sourceDao = (SourceDaoImpl) repository.sourceDao;
        // The match is on the exact JSON text, so the same model must serialize to the same string
        // or it gets a second row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_event_source WHERE src = ?", 1);
        String json = JsonHelper.gson.toJson(sourceModel, JsonHelper.sourceType);
        if (json == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, json);
        }
        sourceDao.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = sourceDao.database;
        FrameItem uploadSource = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int srcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "src");
            // Only the first matching row is used; its src is parsed back, but only its id is
            // returned.
            if (cursor.moveToFirst()) {
                uploadSource = new FrameItem();
                uploadSource.id = cursor.getLong(idIndex);
                String string = cursor.getString(srcIndex);
                uploadSource.source = JsonHelper.gson.fromJson(string, JsonHelper.sourceType);
            }
        } finally {
            // Both the cursor and the pooled query are released even when getColumnIndexOrThrow
            // throws for a missing column.
            cursor.close();
            query.release();
        }
        if (uploadSource != null) {
            return uploadSource.id;
        }
        FrameItem frameItem = new FrameItem();
        frameItem.source = sourceModel;
        SourceDaoImpl sourceDao2 = (SourceDaoImpl) repository.sourceDao;
        sourceDao2.database.assertNotSuspendingTransaction();
        sourceDao2.database.beginTransaction();
        long executeInsert;
        try {
            EntityInsertionAdapter insertionAdapter = sourceDao2.sourceInsertAdapter;
            executeInsert = insertionAdapter.insertAndReturnId(frameItem);
            sourceDao2.database.setTransactionSuccessful();
        } finally {
            sourceDao2.database.endTransaction();
        }
        return Long.valueOf(executeInsert);
    }
}
