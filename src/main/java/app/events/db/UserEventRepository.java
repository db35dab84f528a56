/*
 * Opens the Room database named sandbox and exposes its message, content and source DAOs for other
 * classes to use directly. createObservable wraps an InsertContentTask in a Completable, so the
 * insert runs only when that Completable is subscribed.
 */
package app.events.db;

import android.content.Context;

import com.google.gson.Gson;
import com.microsoft.appcenter.crashes.Crashes;

import app.userevents.dao.ContentDao;
import app.userevents.dao.MessageDao;
import app.userevents.dao.SourceDao;
import sandbox.art.sandbox.application.SandboxDb;
import io.reactivex.Completable;
import androidx.room.Room;

public class UserEventRepository {
  public final Gson gson = new Gson();

  public MessageDao messageDao;
  public ContentDao contentDao;
  public SourceDao sourceDao;

  public UserEventRepository(Context context) {
    try {
      SandboxDb database = (SandboxDb) Room.databaseBuilder(context, SandboxDb.class, "sandbox").build();
      messageDao = database.messageDao();
      contentDao = database.contentDao();
      sourceDao = database.sourceDao();
    } catch(RuntimeException e) {
      Crashes.trackError(e);
    }
  }



  public Completable createObservable(String boardId, sandbox.art.sandbox.user_events.UserEventType eventType, sandbox.art.sandbox.user_events.entety.ChanelType chanelType, sandbox.art.sandbox.api.models.UserEventModel eventModel) {
    InsertContentTask task = new InsertContentTask(this, chanelType, boardId, eventType, eventModel);
    return Completable.fromCallable(task);
  }

}
