/*
 * Declares Room access to user_event_source: finding a stored source by its serialized src value
 * and inserting one while ignoring conflicts.
 */
package app.userevents.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.model.FrameItem;

import sandbox.art.sandbox.api.models.SourceModel;

/**
 * Implemented by SourceDaoImpl.
 */
@Dao
public interface SourceDao {

    @Query("SELECT * FROM user_event_source WHERE src = :src")
    FrameItem getSource(SourceModel src);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertSource(FrameItem source);
}
