package com.welbezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbezo.database.Database;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.PrefsManager;
import app.repository.AccountRepository;
import app.repository.UserRepository;

import java.util.function.BooleanSupplier;

/** Shared test helpers: the app keeps its state in static fields, which outlive one test. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Forgets every static the app keeps, so each test starts as a fresh install. */
    public static void reset() {
        if (Database.instance != null) {
            Database.instance.close();
        }
        Database.instance = null;
        AccountRepository.instance = null;
        UserRepository.instance = null;
        AccountViewModel.database = null;
        AccountViewModel.accounts = null;
        AccountViewModel.backupResult = null;
        AccountViewModel.currentBackup = null;
        UserViewModel.currentUser = null;
        UserViewModel.users = null;
        UserViewModel.userDatabase = null;
        PrefsManager.instance = null;
        PrefsManager.preferences = null;
        PrefsManager.editor = null;
        Welbezo.requested = true;
        Welbezo.exiting = false;
        Welbezo.timedOut = false;
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
