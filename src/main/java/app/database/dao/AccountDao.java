package app.database.dao;

/**
 * Data access object for the Accounts table.
 */
public interface AccountDao {
}
