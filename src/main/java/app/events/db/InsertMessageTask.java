package app.events.db;

import java.util.concurrent.Callable;

import app.model.Message;
import app.userevents.dao.MessageDaoImpl;

/**
 * Writes one message through the message DAO's updateAdapter and returns null.
 */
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
        messageDao.database.b();
        messageDao.database.c();
        try {
            b.w.b_2 updateAdapter = messageDao.updateAdapter;
            b.y.a.f.f_2 statement = updateAdapter.a();
            try {
                updateAdapter.d(statement, message);
                // If binding or executing throws, the statement is passed to c before the error is
                // rethrown.
                statement.h();
            } catch (Throwable e) {
                updateAdapter.c(statement);
                throw e;
            }
            if (statement == updateAdapter.c) {
                updateAdapter.a.set(false);
            }
            messageDao.database.l();
        } finally {
            // This runs in finally, so it runs whether the write succeeded or threw.
            messageDao.database.g();
        }
        return null;
    }
}
