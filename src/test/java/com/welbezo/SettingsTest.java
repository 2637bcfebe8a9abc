/*
 * Robolectric tests that drive AccountActivity and SettingsActivity through their views. setUp
 * first clears the app's static state. Each test builds a screen, clicks items found by layout
 * position or by the activity's public fields, and checks the result: started intents, snackbar
 * text, preference values and stored user records. Background work is awaited through
 * TestSupport.waitFor, which polls LiveData values, and every popup or snackbar is read only after
 * the main looper has been idled. FolderProvider and a redirected content-resolver stream let the
 * backup be picked, written to a temporary file and decrypted again.
 */
package com.welbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.models.User;
import com.welbezo.views.AccountActivity;
import com.welbezo.views.SettingsActivity;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.PrefsManager;
import app.credentials.CredentialType;
import app.crypto.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives each test its own folder, deleted afterwards; it holds the server data for buyPro and
     * the file that receives the written backup.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The app keeps its database, repositories, view-model LiveData and preferences in
        // statics, so without this reset a user or preference from an earlier test would leak into
        // the next one.
        TestSupport.reset();
    }

    /** A document folder the test owns, as the picker would return it. */
    public static class FolderProvider extends DocumentsProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor queryRoots(String[] projection) { return null; }
        @Override public Cursor queryDocument(String id, String[] projection) { return null; }
        @Override public Cursor queryChildDocuments(String parent, String[] projection, String sort) { return null; }
        /**
         * Answers true for every pair, so any document id under the picked tree counts as one of
         * its children.
         */
        @Override public boolean isChildDocument(String parent, String id) { return true; }
        /**
         * Uses the requested display name as the new document's id, so a created document's URI
         * matches one built from the tree and that name.
         */
        @Override public String createDocument(String parent, String mimeType, String name) { return name; }
        @Override public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) { return null; }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and public item
     * fields exist on return; the SETTINGS_TYPE extra picks which list is built, BACKUP_SETTINGS
     * or GENERAL_SETTINGS here.
     */
    private static SettingsActivity settings(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("SETTINGS_TYPE", type);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static View item(Activity activity, int index) {
        // Tests address rows by their position under R.id.root (for example 5 is the share-backup
        // row, and 1 to 3 are lock, unlock method and share id), so inserting or reordering a row
        // shifts these indexes.
        return ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(index);
    }

    /** Text of the snackbar shown last. */
    private static String snackbar(Activity activity) {
        // Advances the paused main looper by one second so the snackbar's posted work has run
        // before the view tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Expects the snackbar to be the last child added to the content view; if that child has
        // no snackbar_text, the method returns null instead of throwing.
        TextView text = content.getChildAt(content.getChildCount() - 1).findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static View enterMail(SettingsActivity activity, String mail) {
        // The popup fragment is attached through the looper, so requireView would fail without
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.popupFragment.requireView();
        ((EditText) sheet.findViewById(R.id.edit_input)).setText(mail);
        sheet.findViewById(R.id.popup_positive_button).performClick();
        // Runs the work posted by the positive button, so the caller sees the stored mail or the
        // field error.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void accountMenuShowsDeviceAndOpensStorePage() {
        // Expected display: the manufacturer with its first letter upper-cased, a space, then the
        // model, so acme plus Phone 7 becomes Acme Phone 7.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Phone 7");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Acme Phone 7", ((TextView) activity.findViewById(R.id.account_id)).getText().toString());
        LinearLayout options = activity.findViewById(R.id.options_layout);
        // A non-PRO user gets five option rows; the PRO test below expects four because the PRO
        // row is left out.
        assertEquals(5, options.getChildCount());

        // Row 1 opens the backup settings and row 2 opens the store page for the package.
        options.getChildAt(1).performClick();
        assertEquals("BACKUP_SETTINGS", shadowOf(activity).getNextStartedActivity().getStringExtra("SETTINGS_TYPE"));
        options.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.welbezo"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void accountMenuOfProUserShowsMailWithoutProItem() throws Exception {
        // Must run before the screen is built, so the user is already PRO when the screen reads
        // it.
        TestSupport.buyPro("pro@mail.example", tmp.newFolder());
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("pro@mail.example", ((TextView) activity.findViewById(R.id.account_id)).getText().toString());
        assertEquals("PRO", ((TextView) activity.findViewById(R.id.account_type)).getText().toString());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.options_layout)).getChildCount());
    }

    @Test
    public void backupSettingsStoreFolderAndMailAndBackUp() throws Exception {
        // DocumentsProvider.attachInfo throws unless the provider is exported, grants URI
        // permissions and is guarded by MANAGE_DOCUMENTS for both reading and writing, so all four
        // settings are required.
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.folders";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        SettingsActivity activity = settings("BACKUP_SETTINGS");
        ShadowActivity shadow = shadowOf(activity);

        activity.backupDirItem.performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri folder = DocumentsContract.buildTreeDocumentUri("test.folders", "backups");
        // Delivers the tree URI as if the user had picked the backups folder.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(folder));
        Uri backupUri = DocumentsContract.buildDocumentUriUsingTree(folder, "Welbezo_backup.kfy");
        // The stored location is the backup document inside the tree, not the tree URI itself.
        assertEquals(backupUri, activity.prefs.getBackupDir());
        // What the app writes to the document lands in this file.
        File backup = tmp.newFile();
        // Any stream the app opens on backupUri now writes into this temporary file.
        shadowOf(activity.getContentResolver()).registerOutputStream(backupUri, new FileOutputStream(backup));

        activity.backupMailItem.performClick();
        enterMail(activity, "user@mail.org");
        assertEquals("user@mail.org", activity.prefs.getUserMail());

        // Auto backup starts off; a successful manual backup switches it on and stores AUTO_BACKUP
        // as true.
        assertFalse(activity.autoBackupSwitch.isChecked());
        activity.backupNowItem.performClick();
        // backupResult is set once the background backup ends, whether it succeeded or failed.
        TestSupport.waitFor(() -> AccountViewModel.backupResult.getValue() != null);
        assertEquals(activity.getString(R.string.backup_success), snackbar(activity));
        assertTrue(activity.autoBackupSwitch.isChecked());
        assertTrue(PrefsManager.preferences.getBoolean("AUTO_BACKUP", false));
        String written = new String(Files.readAllBytes(backup.toPath()), "UTF-8");
        // The plain mail must be absent from the file while the decrypted text contains it, which
        // shows the backup is written encrypted.
        assertFalse(written.contains("user@mail.org"));
        assertTrue(CryptoUtils.decrypt(written).contains("user@mail.org"));

        ComponentName drive = new ComponentName("com.google.android.apps.docs", "com.google.android.apps.docs.UploadActivity");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers an activity in that package that accepts ACTION_SEND with any MIME type, so
        // the share intent can resolve.
        pm.addActivityIfNotPresent(drive);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(drive, filter);
        // With this set, starting an activity that nothing resolves throws
        // ActivityNotFoundException instead of being recorded, which is what lets the errors test
        // reach app_not_installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        item(activity, 5).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals("com.google.android.apps.docs", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is served through the app's own provider authority and names the
        // backup file, not the document URI.
        assertEquals("com.welbezo.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Welbezo_backup.kfy"));
    }

    @Test
    public void backupSettingsErrors() {
        SettingsActivity activity = settings("BACKUP_SETTINGS");
        shadowOf(activity.getApplication()).checkActivities(true);
        item(activity, 5).performClick();
        // With no mail set, sharing stops at the mail check before any app lookup.
        assertEquals(activity.getString(R.string.error_empty_mail), snackbar(activity));

        activity.backupMailItem.performClick();
        View sheet = enterMail(activity, "user@mail");
        assertEquals(activity.getString(R.string.error_empty_mail),
                ((TextInputLayout) sheet.findViewById(R.id.phone_til)).getError().toString());
        // user@mail is rejected on the input field and the stored value stays NO_MAIL, the value
        // read when no mail has been saved.
        assertEquals("NO_MAIL", activity.prefs.getUserMail());
        // A valid mail is entered so the next share gets past the mail check.
        enterMail(activity, "user@mail.org");

        // No Drive app installed.
        item(activity, 5).performClick();
        assertEquals(activity.getString(R.string.app_not_installed), snackbar(activity));

        // No backup folder chosen: the backup cannot be written.
        activity.backupNowItem.performClick();
        TestSupport.waitFor(() -> AccountViewModel.backupResult.getValue() != null);
        assertEquals(activity.getString(R.string.error_backup), snackbar(activity));
        // A failed backup leaves auto backup off.
        assertFalse(activity.autoBackupSwitch.isChecked());
    }

    @Test
    public void generalSettingsStoreLockPinAndShareId() {
        SettingsActivity activity = settings("GENERAL_SETTINGS");
        CompoundButton lock = item(activity, 1).findViewById(R.id.setting_switch);
        // The screenshot lock starts on; reading with a default of true after the click proves
        // false was actually written.
        assertTrue(lock.isChecked());
        lock.performClick();
        assertFalse(PrefsManager.preferences.getBoolean("SCREENSHOT_LOCK", true));

        item(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.popupFragment.requireView();
        // Choosing the master PIN option reveals the PIN field and its own positive button.
        sheet.findViewById(R.id.radio_master_pin).performClick();
        EditText pin = sheet.findViewById(R.id.pin_editText);
        pin.setText("1234");
        sheet.findViewById(R.id.popup_positive_auth_button).performClick();
        // Four digits are rejected with error_pin_length; five are accepted.
        assertEquals(activity.getString(R.string.error_pin_length),
                ((TextInputLayout) sheet.findViewById(R.id.pin_til)).getError().toString());
        pin.setText("12345");
        sheet.findViewById(R.id.popup_positive_auth_button).performClick();
        TestSupport.waitFor(() -> {
            List<User> users = UserViewModel.users.getValue();
            // Waits until the first stored user has a master PIN, which is written in the
            // background.
            return users != null && !users.isEmpty() && users.get(0).getMasterPin() != null;
        });
        User stored = UserViewModel.users.getValue().get(0);
        assertEquals(CredentialType.MASTER_PIN, stored.getSecondaryUnlockMethod());
        assertNotEquals("12345", stored.getMasterPin());
        // The PIN is stored encrypted, differs from 12345, and decrypts back to it.
        assertEquals("12345", CryptoUtils.decrypt(stored.getMasterPin()));

        item(activity, 3).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 3 shares the public id as plain text and also saves it under PUBLIC_ID.
        assertEquals(activity.publicId, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.publicId, PrefsManager.preferences.getString("PUBLIC_ID", null));
    }

    @Test
    public void unlockMethodPinTakesAtMostFiveDigits() {
        SettingsActivity activity = settings("GENERAL_SETTINGS");
        item(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.popupFragment.requireView();
        sheet.findViewById(R.id.radio_master_pin).performClick();
        EditText pin = sheet.findViewById(R.id.pin_editText);
        pin.setText("903174");
        // The field keeps only the first five characters, so the sixth digit of 903174 is dropped.
        assertEquals("90317", pin.getText().toString());
    }
}
