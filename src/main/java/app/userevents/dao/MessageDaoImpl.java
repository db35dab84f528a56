package app.userevents.dao;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import app.model.Message;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  public final RoomDatabase database;

  public final b.w.c_2<Message> messageInsertAdapter;

  public final b.w.b_2<Message> messageUpdateAdapter;

  public MessageDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.messageInsertAdapter = new b.w.c_2(database) {
      @Override
      public String b() {
        // nullif turns an id of 0 into NULL; OR ABORT makes a conflicting insert fail instead of
        // replacing.
        return "INSERT OR ABORT INTO `user_event_message` (`id`,`board_id`,`type`,`properties`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void d(final b.y.a.f.f_2 stmt, final Object item) {
        final Message entity = (Message) item;
        stmt.a.bindLong(1, entity.id);
        if (entity.boardId == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, entity.boardId);
        }
        if (entity.type == null) {
          stmt.a.bindNull(3);
        } else {
          stmt.a.bindString(3, entity.type);
        }
        if (entity.json == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, entity.json);
        }
        // level is stored in the status column and json in properties, the columns MessageQuery
        // reads back.
        stmt.a.bindLong(5, entity.level);
      }
    };

    new AtomicBoolean(false);

    this.messageUpdateAdapter = new b.w.b_2(database) {
      @Override
      public String b() {
        // Every column is rewritten; the row is found by its id.
        return "UPDATE OR ABORT `user_event_message` SET `id` = ?,`board_id` = ?,`type` = ?,`properties` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void d(final b.y.a.f.f_2 stmt, final Object item) {
        final Message entity = (Message) item;
        stmt.a.bindLong(1, entity.id);
        if (entity.boardId == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, entity.boardId);
        }
        if (entity.type == null) {
          stmt.a.bindNull(3);
        } else {
          stmt.a.bindString(3, entity.type);
        }
        if (entity.json == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, entity.json);
        }
        stmt.a.bindLong(5, entity.level);
        // The WHERE id comes from entity.id, the same value as the SET id, so the row keeps its
        // id.
        stmt.a.bindLong(6, entity.id);
      }
    };
  }
}
