package app.userevents.dao;

/**
 * Empty interface implemented by ContentDaoImpl, which holds the queries.
 */
public interface ContentDao {

}
