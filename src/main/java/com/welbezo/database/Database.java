/*
 * Keeps one process-wide Room database and builds it by hand instead of through Room's builder.
 * getInstance registers five migrations covering schema versions 1 to 6 and picks a journal mode
 * from device memory. It then builds a DatabaseConfiguration, loads the generated Database_Impl
 * class by reflection and calls init with that config. After the first successful call, later
 * calls return the cached instance.
 */
package com.welbezo.database;

import android.app.ActivityManager;
import android.content.Context;

import app.database.dao.AccountDao;
import app.database.dao.UserDao;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class Database extends RoomDatabase {

    /**
     * Null until the first successful getInstance call stores the built database.
     */
    public static Database instance = null;
    public abstract AccountDao accountDao();
    public abstract UserDao userDao();

    /**
     * Each migration advances the stored schema by exactly one version, and Room chains them. A
     * version-1 file therefore goes 1→2→3→4→5→6, ending at the version 6 that Database_Impl
     * declares.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column to a table that already has rows, so
            // existing accounts get favourite = 0.
            database.execSQL("ALTER TABLE Accounts ADD COLUMN favourite INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Accounts ADD COLUMN custom_fields TEXT");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step succeed even when a Users table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS Users (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, email TEXT, is_pro INTEGER NOT NULL DEFAULT 0, purchase_token TEXT)");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4,5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Users ADD COLUMN secondary_method TEXT");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5,6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Users ADD COLUMN master_pin TEXT");
        }
    };

    public static Database getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            // The array size and the loop bound below are both 5 and must equal the number of
            // migrations listed. Adding a migration requires changing both.
            Migration[] migrations = new Migration[5];
            migrations[0] = MIGRATION_1_2;
            migrations[1] = MIGRATION_2_3;
            migrations[2] = MIGRATION_3_4;
            migrations[3] = MIGRATION_4_5;
            migrations[4] = MIGRATION_5_6;
            Set<Integer> migrationVersions = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                Migration migration = migrations[i];
                // Records every version touched. Across the five migrations this set ends up
                // holding the six values 1 to 6.
                migrationVersions.add(migration.startVersion);
                migrationVersions.add(migration.endVersion);
            }
            migrationContainer.addMigrations(migrations);
            // The null check comes after the migration setup but before context is first used by
            // getSystemService.
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            // Write-ahead logging is only used on devices that are not low on RAM
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Write-ahead logging is used only when an ActivityManager exists and the device is
            // not low-RAM. Otherwise TRUNCATE is used.
            RoomDatabase.JournalMode journalMode = activityManager != null && !activityManager.isLowRamDevice()
                    ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE;
            // The name sets the database file name, and the same IO executor is passed as both the
            // query and the transaction executor.
            DatabaseConfiguration config = new DatabaseConfiguration(context, "KEYPER_DATABASE", openHelperFactory, migrationContainer, null, false,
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
                // The class is built through its no-arg constructor. Each of the three reflection
                // failures is rethrown as an unchecked RuntimeException with a message naming the
                // class.
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException("cannot find implementation for " + Database.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException ex) {
                throw new RuntimeException("Cannot access the constructor" + Database.class.getCanonicalName());
            } catch (InstantiationException ex) {
                throw new RuntimeException("Failed to create an instance of " + Database.class.getCanonicalName());
            }
            RoomDatabase database = (RoomDatabase) implementation;
            // init calls Database_Impl.createOpenHelper with this config, so the hand-built
            // configuration reaches the generated code here.
            database.init(config);
            // The instance is cached only after init returns, so an exception from reflection or
            // init leaves instance null and the next call tries again.
            instance = (Database) database;
        }

        return instance;
    }
}
