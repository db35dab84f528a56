package app.userevents.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import app.model.FrameList;
import app.model.UploadRecord;

/**
 * Implemented by ContentDaoImpl, which holds the queries.
 */
@Dao
public interface ContentDao {

    @Query("SELECT * FROM user_event_content WHERE board_id = :boardId AND chanel = :chanel AND source_id = :sourceId")
    UploadRecord getContent(String boardId, int chanel, long sourceId);

    /**
     * The content rows of a board in a channel, with their sources.
     */
    @Transaction
    @Query("SELECT * FROM user_event_content WHERE board_id = :boardId AND chanel = :chanel")
    FrameList getContentWithSources(String boardId, int chanel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContent(UploadRecord content);
}
