/*
 * Declares Room access to user_event_message rows: listing by status in id order, finding one by
 * board and type, plain insert, and update by id.
 */
package app.userevents.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.model.Message;

/**
 * Implemented by MessageDaoImpl; MessageQuery casts to reach it.
 */
@Dao
public interface MessageDao {

    @Query("SELECT * FROM user_event_message WHERE status = :status ORDER BY id")
    List<Message> getMessages(int status);

    @Query("SELECT * FROM user_event_message WHERE board_id = :boardId AND type = :type")
    Message getMessage(String boardId, String type);

    /**
     * With no conflict strategy given, MessageDaoImpl inserts with OR ABORT, so a conflicting row
     * makes the insert fail.
     */
    @Insert
    void insertMessage(Message message);

    @Update
    void updateMessage(Message message);
}
