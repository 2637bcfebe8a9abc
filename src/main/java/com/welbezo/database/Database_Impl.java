/*
 * Concrete Room database for the Accounts and Users tables at schema version 6, in the form Room's
 * code generator produces. Database.getInstance creates it by reflection and calls init, which
 * asks createOpenHelper for an SQLite helper. That helper's RoomOpenHelper callback creates tables
 * in a new file, runs migrations on older files and then compares the live schema with the
 * expected columns. Each DAO getter lazily builds its DAO once per database object. clearAllTables
 * empties both tables inside one transaction.
 */
package com.welbezo.database;

import android.content.Context;

import app.database.dao.AccountDao;
import app.database.dao.AccountDaoImpl;
import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class Database_Impl extends Database {

    /**
     * volatile lets the unlocked first check in accountDao see a fully constructed DAO that
     * another thread published.
     */
    public volatile AccountDao _accountDao;

    public volatile UserDao _userDao;

    @Override
    public AccountDao accountDao() {
        if (_accountDao != null) {
            return _accountDao;
        } else {
            // Locks on the database object and checks again, because another thread may have
            // created the DAO between the first check and taking the lock. Only one AccountDaoImpl
            // is ever stored.
            synchronized(this) {
                if(_accountDao == null) {
                    _accountDao = new AccountDaoImpl(this);
                }
                return _accountDao;
            }
        }
    }

    @Override
    public UserDao userDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            // Same double-checked pattern as accountDao, sharing the same lock, so the two DAOs
            // are never created at the same time.
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration conf) {
        // Version 6 must match the end version of the last migration in Database. The first hash
        // string is also written into room_master_table by createAllTables, and RoomOpenHelper
        // compares the stored value with these strings when it opens the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(conf, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a new file. The column lists must match what the migrations
                // produce, so new and migrated databases both pass onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Accounts` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `password` TEXT, `account_name` TEXT, `last_update` INTEGER, `favourite` INTEGER NOT NULL, `custom_fields` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `is_pro` INTEGER NOT NULL, `purchase_token` TEXT, `secondary_method` TEXT, `master_pin` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15ea1ba9fcceea9d99516c860af60ded')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables. room_master_table is kept, and createAllTables
                // later rewrites its row through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `Accounts`");
                _db.execSQL("DROP TABLE IF EXISTS `Users`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the opened connection on the RoomDatabase, then starts change tracking for
                // the tables named in createInvalidationTracker.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(7);
                // Arguments are name, type, not-null, primary-key position, default and origin. Id
                // is therefore NOT NULL and the first key column, while favourite is NOT NULL with
                // key position 0, meaning not part of the key.
                _columnsAccounts.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsAccounts.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("last_update", new TableInfo.Column("last_update", "INTEGER", false, 0, null, 1));
                _columnsAccounts.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("custom_fields", new TableInfo.Column("custom_fields", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccounts = new TableInfo("Accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                final TableInfo _existingAccounts = TableInfo.read(_db, "Accounts");
                // Any difference in columns, foreign keys or indices returns a failure carrying
                // both descriptions. Users is checked only after Accounts matches.
                if (!_infoAccounts.equals(_existingAccounts)) {
                    return new RoomOpenHelper.ValidationResult(false, "Accounts(com.welbezo.models.Account).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(6);
                _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsUsers.put("is_pro", new TableInfo.Column("is_pro", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", false, 0, null, 1));
                _columnsUsers.put("secondary_method", new TableInfo.Column("secondary_method", "TEXT", false, 0, null, 1));
                _columnsUsers.put("master_pin", new TableInfo.Column("master_pin", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                final TableInfo _existingUsers = TableInfo.read(_db, "Users");
                if (!_infoUsers.equals(_existingUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "Users(com.welbezo.models.User).\n"
                            + " Expected:\n" + _infoUsers + "\n"
                            + " Found:\n" + _existingUsers);
                }
                // Success is reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "15ea1ba9fcceea9d99516c860af60ded", "52f5e54d069529a2b34f62aaadcb47c4");
        final Context _context = conf.context;
        final String _name = conf.name;
        // The helper cannot be built without a context, so a null context fails here before the
        // factory is called.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name).callback(_openCallback).build();
        // The factory passed in through the config, a FrameworkSQLiteOpenHelperFactory from
        // Database, builds the real helper. The database file is opened later, on first access.
        final SupportSQLiteOpenHelper _helper = conf.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The table names must match the entity tables so observers of Accounts or Users are
        // notified of writes. There are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Accounts","Users");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together. If either throws, setTransactionSuccessful is skipped
            // and endTransaction in finally rolls back both.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Accounts`");
            _db.execSQL("DELETE FROM `Users`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
