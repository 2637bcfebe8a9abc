/*
 * Runs PurchaseActivity and TwoFactorActivity against a CloudFunctionsServer on a free local port,
 * with HttpClient.baseUrl pointed at it. The server works over a temporary folder.
 * registrations.properties starts with one registered pro address, and mail/<address>.txt files
 * hold the mails, which the tests read for codes. Network state is set through the
 * ConnectivityManager shadow and announced with a sticky broadcast. Screens are opened through
 * open, which waits for the user list to load. The tests check error texts, visible layouts, the
 * registration file and UserViewModel.currentUser.
 */
package com.welbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.welbezo.views.PurchaseActivity;
import com.welbezo.views.TwoFactorActivity;

import app.account.data.UserViewModel;
import app.billing.HttpClient;
import app.billing.SkuDetailsHandler;
import app.dialogs.TextInputDialog;
import cloud.CloudFunctionsServer;
import f.a.a.a.m;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * MAIL starts unregistered; PRO_MAIL is written into registrations.properties with token
     * tok-pro in setUp.
     */
    static final String MAIL = "me@example.com", PRO_MAIL = "pro@example.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File dir;
    CloudFunctionsServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder();
        // One address=token line per registration.
        Files.writeString(new File(dir, "registrations.properties").toPath(), PRO_MAIL + "=tok-pro\n");
        // Port 0 lets the system pick a free port, which is read back through server.port().
        server = CloudFunctionsServer.start(0, dir);
        HttpClient.baseUrl = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        // Stopped after every test so each test gets its own server and folder.
        server.stop();
    }

    @Test
    public void connectsWhenOnlineAndFindsBillingUnavailable() {
        PurchaseActivity screen = open(false);
        assertEquals(app.getString(R.string.connection_required_purchase), screen.errorText.getText().toString());
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        assertEquals(View.GONE, screen.purchaseButton.getVisibility());

        // the network comes back: the connector finds no Play Store, so nothing can be bought
        network(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_google_account), screen.errorText.getText().toString());
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        assertEquals(View.VISIBLE, screen.purchaseButton.getVisibility());
        assertNull(screen.billingConnector.skuDetails);
        assertNull(UserViewModel.currentUser);
    }

    @Test
    public void showsThePriceOfTheDetails() throws Exception {
        PurchaseActivity screen = open(true);
        SkuDetails details = new SkuDetails("{\"productId\":\"welbezo_pro\",\"type\":\"inapp\",\"price\":\"$4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}");
        // Feeds a response built from m.j and a one-item list straight to the handler.
        // fullProPrice shows twice the price: 2 × 4,990,000 micros = 9,980,000, which gives 9.98,
        // with the symbol after the number.
        new SkuDetailsHandler(screen.billingConnector).onSkuDetailsResponse(m.j, Collections.singletonList(details));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$4.99", screen.proPrice.getText().toString());
        assertEquals("9.98 $", screen.fullProPrice.getText().toString());
    }

    @Test
    public void buyingWithoutDetailsShowsError() {
        PurchaseActivity screen = open(true);
        screen.purchaseButton.performClick();
        enter(screen, MAIL);
        assertEquals(app.getString(R.string.error_purchase), screen.errorText.getText().toString());
        assertNull(screen.billingConnector.email);
    }

    @Test
    public void reportedPurchaseIsRegisteredAndMakesTheUserPro() throws Exception {
        PurchaseActivity screen = open(true);
        screen.billingConnector.email = MAIL;
        TestSupport.reportPurchase(screen, true);
        TestSupport.waitFor(() -> screen.successLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.purchaseLayout.getVisibility());
        assertTrue(Files.readString(new File(dir, "registrations.properties").toPath()).contains(MAIL + "=tok-1"));
        TestSupport.waitFor(() -> !UserViewModel.users.getValue().isEmpty());
        assertTrue(UserViewModel.users.getValue().get(0).isPro());
        assertEquals(MAIL, UserViewModel.currentUser.getEmail());
        assertEquals("tok-1", UserViewModel.currentUser.getPurchaseToken());
    }

    @Test
    public void failedRegistrationOrAcknowledgeShowsErrorAndKeepsUserUnpaid() throws Exception {
        PurchaseActivity screen = open(true);
        screen.billingConnector.email = MAIL;
        // not yet acknowledged: without a billing service it cannot be
        TestSupport.reportPurchase(screen, false);
        TestSupport.waitFor(() -> screen.errorText.getText().toString().equals(app.getString(R.string.error_purchase)));
        assertNull(UserViewModel.currentUser);

        // no server listens at the address: the registration fails
        screen.errorText.setText("");
        // Binding port 0 and closing the socket yields a port nothing listens on; the socket is
        // closed before the purchase is reported, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpClient.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        TestSupport.reportPurchase(screen, true);
        TestSupport.waitFor(() -> screen.errorText.getText().toString().equals(app.getString(R.string.error_purchase)));
        assertNull(UserViewModel.currentUser);
        assertEquals(View.GONE, screen.successLayout.getVisibility());
    }

    @Test
    public void logsInAsRegisteredProWithTheMailedCode() throws Exception {
        PurchaseActivity screen = open(true);
        screen.findViewById(R.id.login_pro_button).performClick();
        enter(screen, PRO_MAIL);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        TwoFactorActivity check = Robolectric.buildActivity(TwoFactorActivity.class, request.intent).setup().get();
        File mail = new File(dir, "mail/" + PRO_MAIL + ".txt");
        TestSupport.waitFor(() -> mail.exists() && !check.busy);

        check.pinInput.setText("1");
        check.okButton.performClick();
        assertEquals(app.getString(R.string.error_empty_pin), check.pinLayout.getError().toString());
        assertNull(UserViewModel.currentUser);

        // The first run of six digits in the mail is taken as the code.
        Matcher code = Pattern.compile("\\d{6}").matcher(Files.readString(mail.toPath()));
        assertTrue(code.find());
        check.pinInput.setText(code.group());
        check.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Mirrors TwoFactorActivity finishing and handing its result back to the purchase screen.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.successLayout.getVisibility());
        assertTrue(UserViewModel.currentUser.isPro());
        assertEquals("tok-pro", UserViewModel.currentUser.getPurchaseToken());
    }

    @Test
    public void unregisteredAddressCannotLogInAsPro() {
        String address = "nobody@example.com";
        Intent intent = new Intent(app, TwoFactorActivity.class).putExtra("VERIFICATION_SCOPE", "SCOPE_LOGIN_PRO")
                .putExtra("EMAIL_TO_VERIFY", address);
        TwoFactorActivity check = Robolectric.buildActivity(TwoFactorActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> check.errorView.getVisibility() == View.VISIBLE);
        String shown = check.errorView.getText().toString();
        assertTrue(shown, shown.contains(address) && !shown.contains("__EMAIL__"));
        assertFalse(new File(dir, "mail/" + address + ".txt").exists());
    }

    PurchaseActivity open(boolean online) {
        network(online);
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // the users are loaded (and Room watches their table) before anything is bought
        TestSupport.waitFor(() -> UserViewModel.users.getValue() != null);
        return screen;
    }

    // as the system does: the network state changes and is broadcast (sticky)
    void network(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise a connected Wi-Fi network is reported.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sticky, so a receiver registered later still gets the last state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // types into the e-mail sheet the screen opened and confirms
    static void enter(PurchaseActivity screen, String text) {
        // Lets the click attach the dialog fragment; the first fragment is taken as the dialog, so
        // it must be the only one.
        shadowOf(Looper.getMainLooper()).idle();
        TextInputDialog dialog = (TextInputDialog) screen.getSupportFragmentManager().getFragments().get(0);
        ((TextView) dialog.requireView().findViewById(R.id.edit_input)).setText(text);
        dialog.requireView().findViewById(R.id.popup_positive_button).performClick();
        // Runs what the confirm click posted before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
