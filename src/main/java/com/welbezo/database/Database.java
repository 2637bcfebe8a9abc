package com.welbezo.database;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import app.database.dao.AccountDao;
import app.database.dao.UserDao;

import e.t.h_2;
import e.t.l;
import e.t.n;
import e.v.a.f.d_2;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

public abstract class Database extends h_2 {

    public static Database instance = null;
    public abstract AccountDao accountDao();
    public abstract UserDao userDao();

    /**
     * Each migration moves the schema up by exactly one version, from 1 to 6. A new version needs
     * a new step here, an entry in getInstance, and a matching version number and identity hash in
     * Database_Impl.
     */
    public static final e.t.o.a MIGRATION_1_2 = new e.t.o.a(1, 2) {
        @Override
        public void a(e.v.a.b database) {
            e.v.a.f.a db = (e.v.a.f.a) database;
            db.l.execSQL("ALTER TABLE Accounts ADD COLUMN favourite INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final e.t.o.a MIGRATION_2_3 = new e.t.o.a(2, 3) {
        @Override
        public void a(e.v.a.b database) {
            e.v.a.f.a db = (e.v.a.f.a) database;
            db.l.execSQL("ALTER TABLE Accounts ADD COLUMN custom_fields TEXT");
        }
    };

    public static final e.t.o.a MIGRATION_3_4 = new e.t.o.a(3,4) {
        @Override
        public void a(e.v.a.b database) {
            e.v.a.f.a db = (e.v.a.f.a) database;
            db.l.execSQL("CREATE TABLE IF NOT EXISTS Users (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, email TEXT, is_pro INTEGER NOT NULL DEFAULT 0, purchase_token TEXT)");
        }
    };

    public static final e.t.o.a MIGRATION_4_5 = new e.t.o.a(4,5) {
        @Override
        public void a(e.v.a.b database) {
            e.v.a.f.a db = (e.v.a.f.a) database;
            db.l.execSQL("ALTER TABLE Users ADD COLUMN secondary_method TEXT");
        }
    };

    public static final e.t.o.a MIGRATION_5_6 = new e.t.o.a(5,6) {
        @Override
        public void a(e.v.a.b database) {
            e.v.a.f.a db = (e.v.a.f.a) database;
            db.l.execSQL("ALTER TABLE Users ADD COLUMN master_pin TEXT");
        }
    };

    /**
     * Lazily builds the single instance. Later calls ignore their context and return the cached
     * object.
     */
    public static Database getInstance(Context context) {
        if (instance == null) {
            h_2.c migrationContainer = new h_2.c();
            e.t.o.a[] migrations = new e.t.o.a[5];
            migrations[0] = MIGRATION_1_2;
            migrations[1] = MIGRATION_2_3;
            migrations[2] = MIGRATION_3_4;
            migrations[3] = MIGRATION_4_5;
            migrations[4] = MIGRATION_5_6;
            Set<Integer> migrationVersions = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                e.t.o.a migration = migrations[i];
                migrationVersions.add(migration.a);
                migrationVersions.add(migration.b);
            }
            // Group the migrations by start version, then by end version
            for (int i = 0; i < 5; i++) {
                e.t.o.a migration = migrations[i];
                int startVersion = migration.a;
                int endVersion = migration.b;
                TreeMap<Integer, e.t.o.a> targetMap = migrationContainer.a.get(startVersion);
                if (targetMap == null) {
                    targetMap = new TreeMap<>();
                    migrationContainer.a.put(startVersion, targetMap);
                }
                e.t.o.a existing = targetMap.get(endVersion);
                if (existing != null) {
                    Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                }
                targetMap.put(endVersion, migration);
            }
            h_2.b writeAheadLogging = h_2.b.WRITE_AHEAD_LOGGING;
            // The null check runs after the migrations are grouped, so a null context still fails
            // before anything is opened.
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = e.c.a.a.a.d;
            d_2 openHelperFactory = new d_2();
            // Write-ahead logging is only used on devices that are not low on RAM
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // Write-ahead logging is used only when an ActivityManager exists and the device is
            // not low-RAM. Otherwise TRUNCATE is used, and walEnabled below becomes false.
            h_2.b journalMode = activityManager != null && !activityManager.isLowRamDevice()
                    ? writeAheadLogging : h_2.b.TRUNCATE;
            // The database file is named "KEYPER_DATABASE". The same executor is passed in both
            // executor slots.
            e.t.a config = new e.t.a(context, "KEYPER_DATABASE", openHelperFactory, migrationContainer, null, false,
                    journalMode, ioExecutor, ioExecutor, false, true, false, null, null, null);
            String packageName = Database.class.getPackage().getName();
            String canonicalName = Database.class.getCanonicalName();
            // Derives the name of the generated class from this class. With package
            // "com.welbezo.database", the canonical name "com.welbezo.database.Database" becomes
            // "Database", and then "Database_Impl". Nested-class dots become underscores.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object implementation;
            try {
                // Needs a public no-argument constructor on the generated class. Each reflection
                // failure is rethrown unchecked with the class name.
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException("cannot find implementation for " + Database.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException ex) {
                throw new RuntimeException("Cannot access the constructor" + Database.class.getCanonicalName());
            } catch (InstantiationException ex) {
                throw new RuntimeException("Failed to create an instance of " + Database.class.getCanonicalName());
            }
            h_2 database = (h_2) implementation;
            e.v.a.c openHelper = database.e(config);
            database.d = openHelper;
            // Only an open helper of type l receives the configuration.
            if (openHelper instanceof l) {
                ((l) openHelper).f_4 = config;
            }
            // walEnabled is true only when the chosen journal mode is write-ahead logging, and the
            // same value goes to both the open helper and the database.
            boolean walEnabled = config.e == writeAheadLogging;
            openHelper.a(walEnabled);
            database.h = null;
            database.b_3 = config.f;
            database.c_3 = new n(config.g);
            database.f_4 = false;
            database.g = walEnabled;
            instance = (Database) database;
        }

        return instance;
    }
}
