package com.welbezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.welbezo.database.Database;
import com.welbezo.views.PurchaseActivity;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.HttpClient;
import app.billing.PrefsManager;
import app.repository.AccountRepository;
import app.repository.UserRepository;
import cloud.CloudFunctionsServer;
import f.a.a.a.e_2;
import f.a.a.a.m;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the app keeps its state in static fields, which outlive one test. */
public final class TestSupport {

    /**
     * %b takes the acknowledged flag, so format(PURCHASE, true) gives "acknowledged":true; the
     * token is always tok-1.
     */
    static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"acknowledged\":%b}";

    /**
     * The previous test's application, kept only so reset() can remove it as a lifecycle observer.
     */
    private static Welbezo lastApp;

    private TestSupport() {
    }

    /** Forgets every static the app (and its libraries) keep, so each test starts as a fresh install. */
    public static void reset() {
        // ProcessLifecycleOwner outlives the test's application: the last one stops watching it
        if (lastApp != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lastApp);
        }
        // Throws ClassCastException if the test's application is not a Welbezo.
        lastApp = (Welbezo) RuntimeEnvironment.getApplication();
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clearStatic(FileProvider.class, "sCache");
        try {
            // a snackbar left showing by the last test would hold back the next one
            clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Closed before the reference is dropped, so it is not left open once nothing refers to
        // it.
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

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A map is emptied rather than nulled, so code still holding the map finds no entries
            // instead of null.
            if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // 10 s in nanoseconds. The deadline is checked by subtraction, so a nanoTime wrap still
        // compares right.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Runs the main looper's queued tasks before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() - end > 0) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is kept and the method returns without the condition being
                // met.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Buys PRO as a user does: on the purchase screen the billing client reports an acknowledged
     * purchase for the mail, the cloud functions (the stand-in, keeping its files in serverDir)
     * register it and the user turns PRO.
     */
    public static void buyPro(String mail, File serverDir) throws Exception {
        CloudFunctionsServer server = CloudFunctionsServer.start(0, serverDir);
        String url = HttpClient.baseUrl;
        // Port 0 lets the system pick a free port. The finally block restores the old URL and
        // stops the server even if a wait fails.
        HttpClient.baseUrl = "http://127.0.0.1:" + server.port();
        try {
            PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
            waitFor(() -> UserViewModel.users.getValue() != null);
            screen.billingConnector.email = mail;
            reportPurchase(screen, true);
            // PRO must show on both the current user and the first user in the list.
            waitFor(() -> UserViewModel.currentUser != null && UserViewModel.currentUser.isPro()
                    && !UserViewModel.users.getValue().isEmpty() && UserViewModel.users.getValue().get(0).isPro());
        } finally {
            HttpClient.baseUrl = url;
            server.stop();
        }
    }

    /** The billing client reports a purchase to the listener the app handed it. */
    public static void reportPurchase(PurchaseActivity screen, boolean acknowledged) throws Exception {
        // The listener gets the OK result m.j with this single purchase. The cast needs
        // billingClient to be an e_2.
        Purchase purchase = new Purchase(String.format(PURCHASE, acknowledged));
        ((e_2) screen.billingConnector.billingClient).purchaseListener
                .onPurchasesUpdated(m.j, Collections.singletonList(purchase));
    }
}
