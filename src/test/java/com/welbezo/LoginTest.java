/*
 * Drives the login and onboarding screens under Robolectric to check which unlock method gets
 * stored and when a user is let through. Each test starts from TestSupport.reset() and a fresh key
 * store provider. It sets the emulated device lock and fingerprint state through shadows and
 * stores a user through UserViewModel where one is needed. It then builds LoginActivity or
 * OnboardingActivity and reads the next started intent. A pass through assertHome means
 * HomeActivity was started, the screen is finishing and Welbezo.requested is cleared. The last two
 * tests send the process to the background with awayFor and read the relogin intent from the
 * application's shadow.
 */
package com.welbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.welbezo.models.User;
import com.welbezo.views.HomeActivity;
import com.welbezo.views.ImportDetailActivity;
import com.welbezo.views.ImportKeyActivity;
import com.welbezo.views.LoginActivity;
import com.welbezo.views.onboarding.OnboardingActivity;

import app.account.data.UserViewModel;
import app.credentials.CredentialType;
import app.crypto.CryptoUtils;
import app.dialogs.PinKeyboardSheet;
import app.ui.onboarding.MethodSelectionFragment;
import keystore.AndroidKeyStoreStandIn;

import java.security.Security;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application, used for system services, resources and the package's launch
     * intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept by onboardToMethodPage so a test can drive the lifecycle of the launcher's login after
     * it has handed over to onboarding.
     */
    private ActivityController<LoginActivity> firstLogin;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The existing AndroidKeyStore provider is dropped before AndroidKeyStoreStandIn is added;
        // Security.addProvider installs nothing when a provider of the same name is already
        // present.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    /**
     * Sets the keyguard-secure and device-secure flags together, so code that checks either one
     * sees the same lock state.
     */
    private void deviceLock(boolean secure) {
        KeyguardManager km = app.getSystemService(KeyguardManager.class);
        shadowOf(km).setIsKeyguardSecure(secure);
        shadowOf(km).setIsDeviceSecure(secure);
    }

    /**
     * Polls until UserViewModel.users holds a non-empty list and returns it, so get(0) on the
     * result always has an element.
     */
    private static List<User> storedUsers() {
        TestSupport.waitFor(() -> UserViewModel.users.getValue() != null && !UserViewModel.users.getValue().isEmpty());
        return UserViewModel.users.getValue();
    }

    /**
     * Saves the unlock settings and then waits for the user to appear, so a login screen built
     * afterwards finds a stored user; the PIN is null for system credentials.
     */
    private static void storeUser(CredentialType method, String pin) {
        new UserViewModel(RuntimeEnvironment.getApplication()).updateUnlockSettings(method, pin);
        storedUsers();
    }

    private static Intent nextStarted(Activity activity) {
        // The one-element array lets the lambda hand out the intent it polled;
        // getNextStartedActivity removes each intent it returns, so the one seen by the passing
        // check must be kept rather than read again.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A successful unlock must start HomeActivity, finish the current screen and leave
     * Welbezo.requested false.
     */
    private static void assertHome(Activity activity) {
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(Welbezo.requested);
    }

    /**
     * With no stored user, the launcher's LoginActivity must redirect to onboarding; the test then
     * builds OnboardingActivity itself, since the shadow only records the redirect intent.
     */
    private OnboardingActivity onboardToMethodPage() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        firstLogin = Robolectric.buildActivity(LoginActivity.class, launch).setup();
        assertEquals(OnboardingActivity.class.getName(), nextStarted(firstLogin.get()).getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View next = onboarding.findViewById(R.id.next_button);
        // Two clicks move from the first page to the method-selection page.
        next.performClick();
        next.performClick();
        // Runs the page changes the clicks posted before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, onboarding.viewPager.getCurrentItem());
        // The pager index is 2 while the indicator reports 3, so the indicator counts pages from
        // one.
        assertEquals(3, onboarding.pageIndicator.getSelectedPage());
        return onboarding;
    }

    @Test
    public void freshInstallOnboardsAndStoresDeviceLock() {
        deviceLock(true);
        OnboardingActivity onboarding = onboardToMethodPage();
        assertTrue(onboarding.findViewById(R.id.radio_system_auth).isEnabled());
        onboarding.findViewById(R.id.next_button).performClick();

        assertHome(onboarding);
        assertEquals(CredentialType.SYSTEM_CREDENTIALS, storedUsers().get(0).getSecondaryUnlockMethod());
    }

    @Test
    public void onboardingWithoutDeviceLockAsksPinOfFiveDigits() {
        deviceLock(false);
        OnboardingActivity onboarding = onboardToMethodPage();
        MethodSelectionFragment method = (MethodSelectionFragment) onboarding.pagerAdapter.fragments.get(2);
        assertFalse(method.systemAuthRadio.isEnabled());
        assertTrue(method.masterPinRadio.isChecked());
        assertEquals(View.VISIBLE, method.pinLayout.getVisibility());

        method.pinEditText.setText("1234");
        onboarding.findViewById(R.id.next_button).performClick();
        assertEquals(onboarding.getString(R.string.error_pin_length), method.pinLayout.getError().toString());
        assertNull(shadowOf(onboarding).getNextStartedActivity());

        // a sixth digit can't be typed
        method.pinEditText.setText("135791");
        onboarding.findViewById(R.id.next_button).performClick();
        assertHome(onboarding);
        User user = storedUsers().get(0);
        assertEquals(CredentialType.MASTER_PIN, user.getSecondaryUnlockMethod());
        // The stored PIN must not hold the plain digits, yet decrypting it through CryptoUtils
        // must give them back.
        assertFalse(user.getMasterPin().contains("13579"));
        assertEquals("13579", CryptoUtils.decrypt(user.getMasterPin()));
    }

    @Test
    public void firstSessionReloginAsksPinNotOnboarding() {
        deviceLock(false);
        OnboardingActivity onboarding = onboardToMethodPage();
        // the launcher's login is destroyed once the onboarding shows, as on a device
        firstLogin.pause().stop().destroy();
        MethodSelectionFragment method = (MethodSelectionFragment) onboarding.pagerAdapter.fragments.get(2);
        method.pinEditText.setText("13579");
        onboarding.findViewById(R.id.next_button).performClick();
        assertHome(onboarding);

        Intent timeout = new Intent(app, LoginActivity.class).putExtra(LoginActivity.TIMEOUT_AUTH_REQ, true);
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class, timeout).setup().get();
        // type() looks keys up in keyboardGrid, so both the sheet and its grid must exist first.
        TestSupport.waitFor(() -> relogin.pinSheet != null && relogin.pinSheet.keyboardGrid != null);
        type(relogin.pinSheet, "13579d");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relogin.isFinishing());
        assertNull(shadowOf(relogin).getNextStartedActivity());
    }

    @Test
    public void backOnTimeoutLoginKeepsAppCovered() {
        // Backing out of the PIN dialog and then the timeout login must leave the login open and
        // Welbezo.requested still set.
        storeUser(CredentialType.MASTER_PIN, "24680");
        Intent timeout = new Intent(app, LoginActivity.class).putExtra(LoginActivity.TIMEOUT_AUTH_REQ, true);
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class, timeout).setup().get();
        TestSupport.waitFor(() -> relogin.pinSheet != null && relogin.pinSheet.getDialog() != null);
        relogin.pinSheet.getDialog().onBackPressed();
        relogin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(relogin.isFinishing());
        assertTrue(Welbezo.requested);
    }

    @Test
    public void fingerprintUnlocksAndReportsFailure() {
        deviceLock(true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setHasEnrolledFingerprints(true);
        storeUser(CredentialType.SYSTEM_CREDENTIALS, null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The shadow can only report to an authentication already started, so the test waits for
        // fingerprintAuth before making it fail or succeed.
        TestSupport.waitFor(() -> login.fingerprintAuth != null);
        fingerprint.authenticationFails();
        assertEquals(login.getString(R.string.invalid_fingerprint), login.messageView.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        fingerprint.authenticationSucceeds();
        assertHome(login);
    }

    @Test
    public void deviceCredentialUnlocksAndTimeoutLoginJustCloses() {
        storeUser(CredentialType.SYSTEM_CREDENTIALS, null);
        // no screen lock at all: a button leads to the security settings
        LoginActivity noLock = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.waitFor(() -> noLock.settingsButton.getVisibility() == View.VISIBLE);
        noLock.settingsButton.performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(noLock).getNextStartedActivity().getAction());

        deviceLock(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent confirm = nextStarted(login);
        // Compared by prefix, so an action that extends this one also passes.
        assertTrue(confirm.getAction().startsWith("android.app.action.CONFIRM_DEVICE_CREDENTIAL"));
        // Hands the result back to the login as if the confirm screen had returned it.
        shadowOf(login).receiveResult(confirm, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(confirm, Activity.RESULT_OK, null);
        assertHome(login);

        // Mimics the state in which a timeout login is shown.
        Welbezo.requested = true;
        Intent timeout = new Intent(app, LoginActivity.class).putExtra(LoginActivity.TIMEOUT_AUTH_REQ, true);
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class, timeout).setup().get();
        confirm = nextStarted(relogin);
        shadowOf(relogin).receiveResult(confirm, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relogin.isFinishing());
        assertFalse(Welbezo.requested);
        assertNull(shadowOf(relogin).getNextStartedActivity());
    }

    /**
     * Maps each character to the tag of a key: a digit to its value (for example, '7' - '0' gives
     * 7) and 'd' to 11. keys must therefore hold only digits and 'd'.
     */
    private static void type(PinKeyboardSheet sheet, String keys) {
        for (char key : keys.toCharArray()) {
            int tag = key == 'd' ? 11 : key - '0';
            sheet.keyboardGrid.findViewWithTag(tag).performClick();
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void masterPinUnlocksOnlyWithStoredPin() {
        storeUser(CredentialType.MASTER_PIN, "24680");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.waitFor(() -> login.pinSheet != null && login.pinSheet.keyboardGrid != null);
        PinKeyboardSheet sheet = login.pinSheet;
        // the digits keep their size in pixels on a dense screen
        float size = app.getResources().getDimension(R.dimen.keyboard_text_size);
        assertEquals(size, ((TextView) sheet.keyboardGrid.findViewWithTag(1)).getTextSize(), 0f);
        assertEquals(size, ((TextView) sheet.keyboardGrid.findViewWithTag(0)).getTextSize(), 0f);

        type(sheet, "24681d");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.errorText.getVisibility());
        assertEquals("", sheet.enteredPin);
        // One ring per PIN digit, each expected back on the accent ring drawable after the failed
        // attempt.
        for (int i = 0; i < 5; i++) {
            ImageView ring = (ImageView) sheet.outputLayout.getChildAt(i);
            assertEquals(R.drawable.shape_ring_accent, shadowOf(ring.getDrawable()).getCreatedFromResId());
        }
        assertNull(shadowOf(login).getNextStartedActivity());

        type(sheet, "24680d");
        assertHome(login);
    }

    @Test
    public void fileOpenedWithAppIsHandedOnAfterUnlock() {
        deviceLock(true);
        storeUser(CredentialType.SYSTEM_CREDENTIALS, null);
        Uri backup = Uri.parse("content://com.example.files/Welbezo_backup.kfy");
        Uri csv = Uri.parse("content://com.example.files/passwords.csv");

        LoginActivity view = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, backup)).setup().get();
        // With a device lock set, the first started intent is the credential confirmation, which
        // is answered OK.
        shadowOf(view).receiveResult(nextStarted(view), Activity.RESULT_OK, null);
        Intent importKey = nextStarted(view);
        assertEquals(ImportKeyActivity.class.getName(), importKey.getComponent().getClassName());
        assertEquals(backup.toString(), importKey.getStringExtra("ARG_URI"));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, csv);
        LoginActivity shared = Robolectric.buildActivity(LoginActivity.class, send).setup().get();
        shadowOf(shared).receiveResult(nextStarted(shared), Activity.RESULT_OK, null);
        Intent detail = nextStarted(shared);
        assertEquals(ImportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(csv, detail.getData());
        assertTrue(detail.getBooleanExtra("ACTION_SEND", false));
    }

    @Test
    public void reloginOnlyAfter45SecondsAway() {
        // what the device does at process start (Robolectric does not start the manifest's providers)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<OnboardingActivity> screen = Robolectric.buildActivity(OnboardingActivity.class).setup();
        // Starts the test with Welbezo.requested cleared, so it ends up set only through the 46 s
        // absence.
        Welbezo.requested = false;
        try {
            // back within 45 s: no login
            awayFor(screen, 40);
            assertNull(shadowOf(app).getNextStartedActivity());

            // left with back from home: never armed
            Welbezo.exiting = true;
            awayFor(screen, 60);
            assertNull(shadowOf(app).getNextStartedActivity());

            Welbezo.exiting = false;
            awayFor(screen, 46);
            // The relogin is started from the application context, so it is read from the
            // application's shadow rather than the activity's.
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra(LoginActivity.TIMEOUT_AUTH_REQ, false));
            assertTrue(Welbezo.requested);
        } finally {
            // leaves the process stopped, as the next test's application expects at its start
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void unlockAfterBackFromHomeArmsReloginAgain() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        storeUser(CredentialType.MASTER_PIN, "24680");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().onBackPressed();
        home.pause().stop().destroy();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        try {
            TestSupport.waitFor(() -> login.get().pinSheet != null && login.get().pinSheet.keyboardGrid != null);
            type(login.get().pinSheet, "24680d");
            assertHome(login.get());
            awayFor(login, 60);
            Intent relogin = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        } finally {
            // Stops the login and lets pending work run, as in the previous test's cleanup.
            login.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Stops the screen and advances the main looper's clock by the given seconds. Any task posted
     * with a delay up to that long runs before the screen restarts. For example, 46 passes a 45 s
     * limit while 40 does not.
     */
    private static void awayFor(ActivityController<?> screen, int seconds) {
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
