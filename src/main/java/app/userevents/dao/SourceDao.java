package app.userevents.dao;

/**
 * Empty interface implemented by SourceDaoImpl.
 */
public interface SourceDao {

}
