/*
 * Robolectric tests that drive the import screen, the CSV detail list, the two-factor screen and
 * the CSV export, all against a local CloudFunctionsServer. Each test gets its own temp folder,
 * its own server and a Docs content provider that serves files from that folder. File pickers
 * never open. pick clicks an item, answers the picker with a Docs uri and returns whatever the
 * screen starts next. The CSV, backup and shared-key tests need screen to be set by open() first,
 * because item and pick read it. Writes are asynchronous, so stored, user and the waits poll until
 * LiveData or a view reaches the expected state.
 */
package com.welbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welbezo.models.Account;
import com.welbezo.models.Backup;
import com.welbezo.models.CustomField;
import com.welbezo.models.SharedKey;
import com.welbezo.views.ImportDetailActivity;
import com.welbezo.views.ImportKeyActivity;
import com.welbezo.views.PurchaseActivity;
import com.welbezo.views.TwoFactorActivity;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.HttpClient;
import app.billing.PrefsManager;
import app.crypto.CryptoUtils;
import app.dialogs.BrowserTutorialDialog;
import app.dialogs.ImportedKeyDialog;
import cloud.CloudFunctionsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    // the items ImportKeyActivity adds under its title
    static final int BACKUP = 1, SHARED = 2, CSV = 3, BROWSER = 4, EXPORT = 5;
    /**
     * Also names the file the server writes the verification mail to, under server/mail (see
     * mailedCode).
     */
    static final String MAIL = "me@example.com";

    /**
     * JUnit gives each test new folders and deletes them afterwards, so Docs.dir, the server data
     * and exports never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File dir;
    CloudFunctionsServer server;
    /**
     * Set by open() or directly in csvExportIsProOnly; item, pick and fragment all read it.
     */
    ImportKeyActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder();
        // Port 0 lets the server take any free port; port() reads the chosen one back so the base
        // URL on the next line matches it.
        server = CloudFunctionsServer.start(0, new File(dir, "server"));
        HttpClient.baseUrl = "http://127.0.0.1:" + server.port();
        // Must be set before the provider is used: call() writes exported documents into this
        // folder, and the export test reads them back from dir.
        Docs.dir = dir;
        // The authority "test.docs" must match the uris built in Docs and the tree uri used in the
        // export test.
        Robolectric.setupContentProvider(Docs.class, "test.docs");
    }

    @After
    public void tearDown() {
        // Each test starts a fresh server, so this one is stopped to free its port.
        server.stop();
    }

    @Test
    public void csvImportAddsTheCheckedRows() throws Exception {
        // Pro is bought first so the note column survives as a custom field; compare the unpaid
        // case in the next test.
        TestSupport.buyPro(MAIL, tmp.newFolder());
        ImportDetailActivity detail = csv("name,url,username,password,note\n"
                + "Zeta,,zed,pw1,hello\n,https://site.example,u2,pw2,\nNoPass,,u3,,x\n,,u4,pw4,\nalpha,,a,pw5,\n");
        assertEquals(3, detail.totalCount);
        assertEquals(Arrays.asList("alpha", "https://site.example", "Zeta"), names(detail.accounts));
        assertTrue(detail.accounts.stream().allMatch(a -> a.isChecked()));
        // Index 2 is Zeta, whose note "hello" becomes its first custom field.
        assertEquals("hello", detail.accounts.get(2).getCustomFieldList().get(0).getValue());

        // Row 0 is alpha; unchecking it leaves 2 of 3 checked, so select-all turns off.
        row(detail, 0).performClick();
        assertEquals("2", detail.selectedValueView.getText().toString());
        assertFalse(detail.selectAllCheckBox.isChecked());
        // a row bound to another key, as when the list reuses it, does not count its old box
        RecyclerView.ViewHolder holder = detail.recyclerView.findViewHolderForAdapterPosition(0);
        detail.adapter.bindViewHolder(holder, 1);
        assertEquals(2, detail.adapter.checkedCount);
        // Rebinds the holder to position 0 so row 0 shows alpha again before select-all is used.
        detail.adapter.bindViewHolder(holder, 0);
        // The first click checks all 3 rows. The second click unchecks every row, and with nothing
        // checked the import button is hidden until row 2 (Zeta) is checked again.
        detail.selectAllCheckBox.performClick();
        assertEquals("3", detail.selectedValueView.getText().toString());
        detail.selectAllCheckBox.performClick();
        assertEquals(View.GONE, detail.importButton.getVisibility());
        row(detail, 2).performClick();
        assertEquals(View.VISIBLE, detail.importButton.getVisibility());

        detail.importButton.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.success_layout).getVisibility());
        // Only Zeta is checked, so exactly one account is expected. Decrypting shows the password
        // is stored encrypted.
        List<Account> stored = stored(1);
        assertEquals("Zeta", stored.get(0).getName());
        assertEquals("pw1", CryptoUtils.decrypt(stored.get(0).getPassword()));
        assertEquals("hello", stored.get(0).getCustomFieldList().get(0).getValue());
    }

    @Test
    public void csvCustomFieldsOnlyForProAndEmptyFileGoesBack() throws Exception {
        user();
        ImportDetailActivity detail = csv("name,username,password,note\nBank,me,pw,hello\n");
        detail.importButton.performClick();
        // For an unpaid user, the note column yields no custom field list at all, not an empty
        // one.
        assertNull(stored(1).get(0).getCustomFieldList());

        // A header with no data rows gives nothing to list, so the detail screen finishes by
        // itself. csv() is not used here because it waits for the import button, which would never
        // appear.
        Intent empty = pickCsv("name,username,password\n");
        ImportDetailActivity gone = Robolectric.buildActivity(ImportDetailActivity.class, empty).setup().get();
        TestSupport.waitFor(gone::isFinishing);
    }

    @Test
    public void emptyCsvFileGoesBack() throws Exception {
        ImportDetailActivity gone = Robolectric.buildActivity(ImportDetailActivity.class, pickCsv("")).setup().get();
        TestSupport.waitFor(gone::isFinishing);
    }

    @Test
    public void sharedKeyOnlyForThisDevice() throws Exception {
        user();
        open();
        // The shared key carries the screen's own publicId, so it is accepted; the dialog's
        // positive button stores the account.
        pick(SHARED, encrypted(new Gson().toJson(new SharedKey(
                new Account("me", CryptoUtils.encrypt("pw"), "Mail"), screen.publicId)), "key.txt"));
        ImportedKeyDialog dialog = fragment(ImportedKeyDialog.class);
        dialog.getView().findViewById(R.id.popup_positive_button).performClick();
        assertEquals("Mail", stored(1).get(0).getName());
        assertTrue(shows(screen, R.string.import_success));

        pick(SHARED, encrypted(new Gson().toJson(new SharedKey(
                new Account("me", CryptoUtils.encrypt("pw"), "Mail"), "someone-else")), "noname-other.txt"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.access_denied));

        // Docs.uri registers a stream for the file itself, so a file in the cache dir is served
        // the same way as one in dir. The "nocursor" name makes query return null.
        File garbage = new File(app.getCacheDir(), "nocursor-garbage.txt");
        Files.write(garbage.toPath(), "not a key".getBytes(StandardCharsets.UTF_8));
        pick(SHARED, garbage);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.error_unsupported_file));
    }

    @Test
    public void backupRestoreWithTheMailedCode() throws Exception {
        user();
        new AccountViewModel(app).addAccount("me", "pw1", "Mail");
        // Waits for the first insert to land, so the later count of 2 comes from the restore
        // alone.
        stored(1);
        Account known = new Account("me", CryptoUtils.encrypt("pw1"), "Mail");
        Account fresh = new Account("you", CryptoUtils.encrypt("pw2"), "Bank");
        fresh.setCustomFieldList(new ArrayList<>(Arrays.asList(new CustomField("pin", "1234", true))));
        Backup backup = new Backup(new ArrayList<>(Arrays.asList(known, fresh)), MAIL);
        backup.setPublicID("PUB-1");
        open();
        // a short-key backup that lacks a field is refused whole
        assertNull(pick(BACKUP, encrypted("{\"b\":\"" + MAIL + "\",\"c\":\"PUB-1\",\"a\":[{\"b\":1,\"d\":\"me\"}]}", "broken.kfy")));
        assertTrue(shows(screen, R.string.error_invalid_backup));
        ShadowActivity.IntentForResult request = pick(BACKUP, encrypted(new Gson().toJson(backup), "Welbezo_backup.kfy"));
        assertEquals(TwoFactorActivity.class.getName(), request.intent.getComponent().getClassName());

        TwoFactorActivity tfa = Robolectric.buildActivity(TwoFactorActivity.class, request.intent).setup().get();
        String code = mailedCode(tfa);
        tfa.pinInput.setText("000000");
        tfa.okButton.performClick();
        assertEquals(app.getString(R.string.error_empty_pin), tfa.pinLayout.getError().toString());
        tfa.pinInput.setText(code);
        tfa.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tfa).getResultCode());

        // The backup repeats the existing Mail account; two accounts in total, with Bank only
        // once, means the known account was not added a second time.
        List<Account> stored = stored(2);
        assertEquals(1, stored.stream().filter(a -> a.getName().equals("Bank")).count());
        assertEquals("PUB-1", PrefsManager.preferences.getString("PUBLIC_ID", null));
        // Hands the two-factor result back to the import screen, which then reports the restore.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(shows(screen, R.string.restore_success));
    }

    @Test
    public void verificationErrors() throws Exception {
        // Sets the pending backup directly so TwoFactorActivity can start without going through a
        // picker.
        AccountViewModel.currentBackup = new Backup(new ArrayList<>(Arrays.asList(new Account("me", "x", "Mail"))), MAIL);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connection can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TwoFactorActivity tfa = Robolectric.buildActivity(TwoFactorActivity.class).setup().get();
        assertTrue(shows(tfa, R.string.connection_required_mail));
        // the network comes back: the receiver sends the mail
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        mailedCode(tfa);
        assertEquals(View.VISIBLE, tfa.okButton.getVisibility());
        tfa.okButton.performClick();
        assertEquals(app.getString(R.string.error_empty_pin), tfa.pinLayout.getError().toString());
        tfa.cancelButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tfa).getResultCode());
        assertTrue(tfa.isFinishing());

        // A base URL under a path the server does not serve makes the mail request fail; the error
        // appears asynchronously, hence waitFor.
        HttpClient.baseUrl = "http://127.0.0.1:" + server.port() + "/missing";
        TwoFactorActivity failing = Robolectric.buildActivity(TwoFactorActivity.class).setup().get();
        TestSupport.waitFor(() -> shows(failing, R.string.server_error));
    }

    @Test
    public void browserTutorial() throws Exception {
        open();
        item(BROWSER).performClick();
        idle();
        BrowserTutorialDialog dialog = fragment(BrowserTutorialDialog.class);
        // The tutorial layout is expected to hold exactly 5 child views.
        assertEquals(5, ((ViewGroup) dialog.getView().findViewById(R.id.tutorial_layout)).getChildCount());
        dialog.getView().findViewById(R.id.popup_positive_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        dialog.getView().findViewById(R.id.popup_negative_button).performClick();
        idle();
        // After the negative button and an idle, the dialog is no longer attached to the screen.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void csvExportIsProOnly() throws Exception {
        user();
        AccountViewModel accounts = new AccountViewModel(app);
        accounts.addAccountWithFields("me", "pw1", "Mail", new ArrayList<>(Arrays.asList(new CustomField("pin", "1234", true))));
        accounts.addAccount("you", "pw2", "Bank");
        stored(2);
        ActivityController<ImportKeyActivity> controller = Robolectric.buildActivity(ImportKeyActivity.class).setup();
        screen = controller.get();
        item(EXPORT).performClick();
        // An unpaid user asking for export is sent to the purchase screen instead.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // bought on the purchase screen: the import screen reads the user again when it comes back
        controller.pause();
        TestSupport.buyPro(MAIL, tmp.newFolder());
        controller.resume();
        item(EXPORT).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Answers the folder picker with a tree uri on the test provider. Creating the export
        // document then goes through Docs.call, which writes to a file in dir.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.docs", "export")));
        idle();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; in March the name holds _3_.
        File out = new File(dir, "welbezo_export_" + (now.get(Calendar.MONTH) + 1) + "_" + now.get(Calendar.YEAR) + ".csv");
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // The header lists name, password, username, then custom field names. The Mail row shows
        // the password exported decrypted.
        assertTrue(text, text.startsWith("\"name\",\"password\",\"username\",\"pin\"\n"));
        assertTrue(text, text.contains("\"Mail\",\"pw1\",\"me\",\"1234\"\n"));
        assertTrue(shows(screen, R.string.export_completed));
    }

    /** The document pickers' provider: documents are files in dir, named by the uri's last segment. */
    public static class Docs extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp assigns it.
         */
        static File dir;

        /**
         * The uri carries only the file name, which query later reads back as its last segment.
         * Registering an input stream supplier lets the screen read the file through the content
         * resolver. The checked FileNotFoundException becomes an AssertionError because the
         * supplier lambda cannot throw it.
         */
        static Uri uri(File file) {
            Uri uri = Uri.parse("content://test.docs/" + file.getName());
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            return uri;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever method is asked, the display-name extra becomes a file name in dir, and the
            // returned uri is backed by an output stream to that file.
            File file = new File(dir, extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
            Uri uri = Uri.parse("content://test.docs/" + file.getName());
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, uri);
            return out;
        }

        /** Names "nocursor…" get no cursor, "noname…" one without the display name. */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            String name = uri.getLastPathSegment();
            if (name.startsWith("nocursor")) {
                return null;
            }
            // A single column with one row holding the name. For "noname" files the column is
            // SIZE, so a lookup of DISPLAY_NAME finds nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    name.startsWith("noname") ? OpenableColumns.SIZE : OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{name});
            return cursor;
        }

        // the provider knows no type: the screen goes by the name or the picker it opened
        @Override public String getType(Uri uri) { return null; }
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An unpaid user, once stored. */
    void user() {
        new UserViewModel(app).createUser(MAIL, false, null);
        // User creation is asynchronous; this waits until the users LiveData holds at least one
        // entry.
        TestSupport.waitFor(() -> UserViewModel.users.getValue() != null && !UserViewModel.users.getValue().isEmpty());
    }

    void open() {
        // setup() runs the activity through create, start and resume, so its items exist before
        // item() is called.
        screen = Robolectric.buildActivity(ImportKeyActivity.class).setup().get();
    }

    View item(int index) {
        return ((ViewGroup) screen.findViewById(R.id.root)).getChildAt(index);
    }

    /** Clicks an item and answers its file picker with the file. */
    ShadowActivity.IntentForResult pick(int index, File file) {
        item(index).performClick();
        // The picker request is consumed here. The result intent carries the Docs uri, and idling
        // lets the screen finish handling it.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Docs.uri(file)));
        idle();
        // This is the activity the screen started for result after reading the file (for example
        // TwoFactorActivity), or null when it started none.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    Intent pickCsv(String text) throws Exception {
        // Every call writes to the same keys.csv, overwriting the previous content.
        File file = new File(app.getCacheDir(), "keys.csv");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        open();
        pick(CSV, file);
        // The detail screen is started with a plain startActivity, so it is read here rather than
        // from pick's return value.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the picked CSV's detail screen and waits until every row is listed. */
    ImportDetailActivity csv(String text) throws Exception {
        ImportDetailActivity detail = Robolectric.buildActivity(ImportDetailActivity.class, pickCsv(text)).setup().get();
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 200 ms so background loading and delayed posts
            // can land. A visible import button is taken as the sign the list is ready.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return detail.importButton.getVisibility() == View.VISIBLE;
        });
        return detail;
    }

    static CheckBox row(ImportDetailActivity detail, int index) {
        // Looks the row up by child position among the views the RecyclerView has laid out.
        return detail.recyclerView.getChildAt(index).findViewById(R.id.checkbox);
    }

    File encrypted(String json, String name) throws Exception {
        // plain.json is overwritten on each call; only the file returned by encryptToFile under
        // the given name is picked.
        File plain = new File(dir, "plain.json");
        Files.write(plain.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return CryptoUtils.encryptToFile(plain, name);
    }

    String mailedCode(TwoFactorActivity tfa) throws Exception {
        File mail = new File(dir, "server/mail/" + MAIL + ".txt");
        // Waits for the server's mail file and for the progress bar to be hidden again. The code
        // is the first six-digit run in the mail.
        TestSupport.waitFor(() -> mail.exists() && tfa.progressBar.getVisibility() == View.INVISIBLE);
        Matcher m = Pattern.compile("(\\d{6})").matcher(new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8));
        assertTrue(m.find());
        return m.group(1);
    }

    <T extends Fragment> T fragment(Class<T> type) {
        // Idling first commits pending fragment transactions. The first fragment of the type is
        // returned, and an AssertionError is thrown if none exists.
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The stored accounts (custom fields mapped), once there are count of them. */
    List<Account> stored(int count) {
        // A fresh view model each call. The wait needs the exact count, so an earlier, smaller
        // list is not returned early.
        LiveData<List<Account>> live = new AccountViewModel(app).getAccounts();
        TestSupport.waitFor(() -> live.getValue() != null && live.getValue().size() == count);
        return live.getValue();
    }

    static List<String> names(List<? extends Account> accounts) {
        List<String> names = new ArrayList<>();
        accounts.forEach(a -> names.add(a.getName()));
        return names;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean shows(Activity activity, int text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a shown text view under the view holds the string. */
    boolean shows(View view, int text) {
        // isShown also requires every ancestor to be visible, and the whole text must equal the
        // string. Children are searched depth-first.
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().equals(app.getString(text))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
