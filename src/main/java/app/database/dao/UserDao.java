package app.database.dao;

/**
 * Data access object for the Users table.
 */
public interface UserDao {
}
