package com.welbezo.database;

import android.content.Context;

import app.database.dao.AccountDao;
import app.database.dao.AccountDaoImpl;
import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;

import e.t.g_2;
import e.t.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class Database_Impl extends Database {

    /**
     * volatile makes the unlocked first read see a fully published DAO. The locked recheck keeps
     * concurrent callers from creating two instances.
     */
    public volatile AccountDao _accountDao;

    public volatile UserDao _userDao;

    @Override
    public AccountDao accountDao() {
        if (_accountDao != null) {
            return _accountDao;
        } else {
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
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public e.v.a.c e(e.t.a conf) {
        // The schema version here is 6 and must equal the final target of the migrations in
        // Database. The first hash string must match the hash written to room_master_table below.
        final i_2 _openCallback = new i_2(conf, new i_2.a(6) {
            @Override
            public void a(e.v.a.b _db) {
                final e.v.a.f.a db;
                db = (e.v.a.f.a) _db;
                // These CREATE statements must give the same columns and nullability that the
                // migrations produce on upgraded databases. The validation below compares against
                // this shape.
                db.l.execSQL("CREATE TABLE IF NOT EXISTS `Accounts` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `password` TEXT, `account_name` TEXT, `last_update` INTEGER, `favourite` INTEGER NOT NULL, `custom_fields` TEXT)");
                db.l.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `is_pro` INTEGER NOT NULL, `purchase_token` TEXT, `secondary_method` TEXT, `master_pin` TEXT)");
                db.l.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master table holds one row, id 42. INSERT OR REPLACE overwrites it, so
                // repeated runs keep a single row.
                db.l.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15ea1ba9fcceea9d99516c860af60ded')");
            }

            @Override
            public i_2.b b(e.v.a.b _db) {
                // Expected Accounts layout. Id is the only column with the value 1 in the fourth
                // argument, and Id and favourite are the ones marked true, matching their NOT NULL
                // declarations.
                final HashMap<String, e.t.p.c.a> _columnsAccounts = new HashMap<String, e.t.p.c.a>(7);
                _columnsAccounts.put("Id", new e.t.p.c.a("Id", "INTEGER", true, 1, null, 1));
                _columnsAccounts.put("username", new e.t.p.c.a("username", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("password", new e.t.p.c.a("password", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("account_name", new e.t.p.c.a("account_name", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("last_update", new e.t.p.c.a("last_update", "INTEGER", false, 0, null, 1));
                _columnsAccounts.put("favourite", new e.t.p.c.a("favourite", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("custom_fields", new e.t.p.c.a("custom_fields", "TEXT", false, 0, null, 1));
                final HashSet<e.t.p.c.b> _foreignKeysAccounts = new HashSet<e.t.p.c.b>(0);
                final HashSet<e.t.p.c.d_2> _indicesAccounts = new HashSet<e.t.p.c.d_2>(0);
                final e.t.p.c _infoAccounts = new e.t.p.c("Accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                final e.t.p.c _existingAccounts = e.t.p.c.a(_db, "Accounts");
                // Any difference from the live table fails the open with both layouts in the
                // message, so a migration that drifts from the create statements is reported
                // instead of being used silently.
                if (!_infoAccounts.equals(_existingAccounts)) {
                    return new i_2.b(false, "Accounts(com.welbezo.models.Account).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                // The same check for Users. Six columns are expected, and is_pro is the only
                // non-key column marked true.
                final HashMap<String, e.t.p.c.a> _columnsUsers = new HashMap<String, e.t.p.c.a>(6);
                _columnsUsers.put("id", new e.t.p.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsUsers.put("email", new e.t.p.c.a("email", "TEXT", false, 0, null, 1));
                _columnsUsers.put("is_pro", new e.t.p.c.a("is_pro", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("purchase_token", new e.t.p.c.a("purchase_token", "TEXT", false, 0, null, 1));
                _columnsUsers.put("secondary_method", new e.t.p.c.a("secondary_method", "TEXT", false, 0, null, 1));
                _columnsUsers.put("master_pin", new e.t.p.c.a("master_pin", "TEXT", false, 0, null, 1));
                final HashSet<e.t.p.c.b> _foreignKeysUsers = new HashSet<e.t.p.c.b>(0);
                final HashSet<e.t.p.c.d_2> _indicesUsers = new HashSet<e.t.p.c.d_2>(0);
                final e.t.p.c _infoUsers = new e.t.p.c("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                final e.t.p.c _existingUsers = e.t.p.c.a(_db, "Users");
                if (!_infoUsers.equals(_existingUsers)) {
                    return new i_2.b(false, "Users(com.welbezo.models.User).\n"
                            + " Expected:\n" + _infoUsers + "\n"
                            + " Found:\n" + _existingUsers);
                }
                // The open is valid only when both tables match exactly.
                return new i_2.b(true, null);
            }
        }, "15ea1ba9fcceea9d99516c860af60ded", "52f5e54d069529a2b34f62aaadcb47c4");
        final Context _context = conf.b;
        final String _name = conf.c;
        // A missing context is rejected before the SQLite configuration is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final e.v.a.c.b _sqliteConfig = new e.v.a.c.b(_context, _name, _openCallback);
        final e.v.a.c _helper = conf.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The invalidation tracker covers both tables, with no shadow tables or views.
        return new g_2(this, _shadowTablesMap, _viewTables, "Accounts","Users");
    }
}
