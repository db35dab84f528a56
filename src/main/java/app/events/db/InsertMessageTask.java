/*
 * Writes changes to an existing message row through the message DAO's update adapter, inside a
 * transaction, and returns null. The code updates rather than inserts: Room's update adapter
 * matches the row by the entity's primary key, and a message with no matching row changes nothing.
 */
package app.events.db;

import java.util.concurrent.Callable;

import app.model.Message;
import app.userevents.dao.MessageDaoImpl;
import androidx.room.EntityDeletionOrUpdateAdapter;

public final class InsertMessageTask implements Callable {
    public final UserEventRepository database;
    public final Message message;

    public InsertMessageTask(UserEventRepository repository, Message message) {
        this.database = repository;
        this.message = message;
    }

    @Override
    public final Object call() {
        UserEventRepository repository = this.database;
        Message message = this.message;
        MessageDaoImpl messageDao = (MessageDaoImpl) repository.messageDao;
        messageDao.database.assertNotSuspendingTransaction();
        messageDao.database.beginTransaction();
        try {
            EntityDeletionOrUpdateAdapter updateAdapter = messageDao.messageUpdateAdapter;
            updateAdapter.handle(message);
            messageDao.database.setTransactionSuccessful();
        } finally {
            messageDao.database.endTransaction();
        }
        return null;
    }
}
