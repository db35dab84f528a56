/*
 * Rx mapping step that marks a message as processed and returns a Completable that stores it. The
 * message passed in is changed in place. The insert runs only when the Completable is subscribed,
 * since fromCallable defers the call.
 */
package app.board;

import app.events.db.InsertMessageTask;
import app.events.db.UserEventRepository;
import app.model.Message;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.user_events.entety.MessageStatus;

public final class MarkEventProcessed implements Function {
    public final UserEventRepository repository;

    public MarkEventProcessed(UserEventRepository userEventRepository) {
        this.repository = userEventRepository;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Message message = (Message) obj;
        message.level = MessageStatus.PROCESSED.getVal();
        InsertMessageTask task = new InsertMessageTask(repository, message);
        return io.reactivex.Completable.fromCallable(task);
    }
}
