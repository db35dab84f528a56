package app.userevents.dao;

/**
 * Empty interface implemented by MessageDaoImpl; MessageQuery casts to reach it.
 */
public interface MessageDao {

}
