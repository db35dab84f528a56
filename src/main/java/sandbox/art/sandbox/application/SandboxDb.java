/*
 * Room database declaring three DAO accessors; SandboxDb_Impl creates the tables and supplies each
 * DAO.
 */
package sandbox.art.sandbox.application;

import androidx.room.RoomDatabase;

import app.userevents.dao.ContentDao;
import app.userevents.dao.MessageDao;
import app.userevents.dao.SourceDao;

public abstract class SandboxDb extends RoomDatabase {

    public abstract ContentDao contentDao();

    public abstract MessageDao messageDao();

    public abstract SourceDao sourceDao();

}
