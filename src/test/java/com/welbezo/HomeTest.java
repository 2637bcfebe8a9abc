/*
 * Robolectric tests of HomeActivity's key list. They cover ordering and sorting, the empty state,
 * search, the detail sheet's masking, copy, share, edit and delete actions, swipes, favourites,
 * the backup hint and auto-backup. Each test resets shared state, seeds the Accounts table
 * directly and starts the activity. It then waits with waitFor until the adapter and the recycler
 * show the expected rows, because database writes and LiveData delivery are asynchronous. Helpers
 * count rows with raw SQL on the open helper, and click views and then idle the main looper so
 * posted work has run before asserting.
 */
package com.welbezo;

import static com.welbezo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.database.Database;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;
import com.welbezo.views.AddKeyActivity;
import com.welbezo.views.HomeActivity;
import com.welbezo.views.ImportKeyActivity;
import com.welbezo.views.SettingsActivity;

import app.account.data.AccountViewModel;
import app.billing.PrefsManager;
import app.crypto.CryptoUtils;
import app.dialogs.AccountDetailSheet;
import app.dialogs.SortDialog;
import f.d.h.adapter.SwipeActionCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Robolectric application, whose clipboard, content resolver and cache directory the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        // The row counts in the tests assume the Accounts table is empty after this reset.
        TestSupport.reset();
        // A view model is built against the application before each test; store and the assertions
        // then use its static database and accounts fields.
        new AccountViewModel(app);
    }

    /** Stores name/updated-at/favourite keys (user "me", password "pw-" + name) and waits for them. */
    private void store(Object... keys) {
        // Arguments come in triples of name, Long timestamp and Boolean favourite, and a plain int
        // or a missing element fails the casts. For example, store("alpha", 2000L, false) adds one
        // key with user "me" and password "pw-alpha".
        for (int i = 0; i < keys.length; i += 3) {
            Account a = new Account("me", "pw-" + keys[i], (String) keys[i]);
            a.setLastUpdate((Long) keys[i + 1]);
            a.setFavourite((Boolean) keys[i + 2]);
            AccountViewModel.database.insert(a);
        }
        // Inserts are asynchronous, so this polls until the table holds one row per triple;
        // count("1") matches every row.
        waitFor(() -> count("1") == keys.length / 3);
    }

    /**
     * where is pasted into the SQL, and values bind to its ? marks. COUNT(*) always returns one
     * row, so moveToFirst has a row to read.
     */
    private int count(String where, Object... values) {
        try (Cursor c = Database.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM Accounts WHERE " + where, values)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * setup runs create, start and resume. Both the adapter count and the laid-out children must
     * reach rows, because tests click children by position. Each call replaces home with a new
     * activity.
     */
    private HomeActivity start(int rows) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.adapter.getItemCount() == rows && home.keyRecycler.getChildCount() == rows);
        return home;
    }

    /**
     * The adapter is read in display order, so the names reflect any search filter in force.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.adapter.getItemCount(); i++) {
            names.add(home.adapter.getAccount(i).getName());
        }
        return names;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Idling first lets pending fragment transactions commit; otherwise a sheet or dialog that
        // has just opened would not be found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private AccountDetailSheet openSheet(int row) {
        // A row click opens that key's detail sheet.
        home.keyRecycler.getChildAt(row).performClick();
        return fragment(AccountDetailSheet.class);
    }

    private View action(AccountDetailSheet sheet, int index) {
        // This indexes the sheet's action buttons; the tests use 0 for edit, 2 for share and 3 for
        // delete.
        return ((ViewGroup) sheet.getView().findViewById(R.id.action_root_layout)).getChildAt(index);
    }

    /** The swipe callback HomeActivity attached to its list, through the list's ItemTouchHelper. */
    private SwipeActionCallback attachedSwipe() throws ReflectiveOperationException {
        for (int i = 0; i < home.keyRecycler.getItemDecorationCount(); i++) {
            // ItemTouchHelper attaches itself to the list as an item decoration, so it is found
            // among the decorations and its private mCallback field is read by reflection.
            if (home.keyRecycler.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (SwipeActionCallback) callback.get(home.keyRecycler.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no swipe on the list");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The main looper is idled so that work posted by the click runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Zed is a favourite with the oldest time, so it comes first; Beta (3000) then precedes alpha
     * (2000) as the newer key. Only the favourite row shows its star, and the get-started layout
     * stays hidden. After sorting by name the order is Zed, alpha, Beta, and the choice is stored
     * as SORT_BY_NAME under SORTING_PREF.
     */
    @Test
    public void listsFavouritesFirstThenNewestAndSortsByChoice() {
        store("alpha", 2000L, false, "Beta", 3000L, false, "Zed", 1000L, true);
        start(3);
        assertEquals(Arrays.asList("Zed", "Beta", "alpha"), names());
        View first = home.keyRecycler.getChildAt(0);
        assertEquals("Zed", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_star).getVisibility());
        assertEquals(View.GONE, home.keyRecycler.getChildAt(1).findViewById(R.id.icon_star).getVisibility());
        assertEquals(View.GONE, home.getStartedLayout.getVisibility());

        // The dialog opens on the current choice; by name is case-insensitive, favourites still first.
        click(home, R.id.sort_button_layout);
        SortDialog dialog = fragment(SortDialog.class);
        assertTrue(((android.widget.RadioButton) dialog.getView().findViewById(R.id.radio_date)).isChecked());
        dialog.getView().findViewById(R.id.radio_alphabetical).performClick();
        dialog.getView().findViewById(R.id.popup_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Zed", "alpha", "Beta"), names());
        assertEquals("SORT_BY_NAME", PrefsManager.preferences.getString("SORTING_PREF", null));

        // The same choice again keeps the adapter.
        Object adapter = home.adapter;
        click(home, R.id.sort_button_layout);
        dialog = fragment(SortDialog.class);
        dialog.getView().findViewById(R.id.popup_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter, home.adapter);

        // A new start reads the stored choice.
        start(3);
        assertEquals(Arrays.asList("Zed", "alpha", "Beta"), names());
    }

    /**
     * With no rows, the get-started layout shows and the add button toggles the floating menu.
     * Hiding the menu passes through an animation, so the looper idles for 250 ms before the GONE
     * check. Each hint starts its own activity, which is read from the shadow's queue of started
     * activities.
     */
    @Test
    public void emptyStoreShowsHintsAndAddButtonTogglesMenu() {
        start(0);
        waitFor(() -> home.getStartedLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.fabNavBar.getVisibility());
        click(home, R.id.add_fab);
        assertEquals(View.VISIBLE, home.fabNavBar.getVisibility());
        click(home, R.id.add_fab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, home.fabNavBar.getVisibility());

        click(home, R.id.hint_add_key);
        assertEquals(AddKeyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.hint_import_key);
        assertEquals(ImportKeyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Search matches names regardless of case, so "BAN" keeps Bandcamp (2000) and Bank (1000) in
     * newest-first order. Clearing restores all three, with Mail (3000) first, and hides the clear
     * icon.
     */
    @Test
    public void searchNarrowsWidensAndClears() {
        store("Bank", 1000L, false, "Bandcamp", 2000L, false, "Mail", 3000L, false);
        start(3);
        home.searchEditText.setText("BAN");
        assertEquals(Arrays.asList("Bandcamp", "Bank"), names());
        assertEquals(View.VISIBLE, home.clearFilterImage.getVisibility());
        home.searchEditText.setText("bank");
        assertEquals(Collections.singletonList("Bank"), names());
        // other queries of the same or a greater length match every key again
        home.searchEditText.setText("mail");
        assertEquals(Collections.singletonList("Mail"), names());
        home.searchEditText.setText("bandc");
        assertEquals(Collections.singletonList("Bandcamp"), names());
        home.searchEditText.setText("Ba");
        assertEquals(Arrays.asList("Bandcamp", "Bank"), names());
        click(home, R.id.clear_filter_imageView);
        assertEquals(Arrays.asList("Mail", "Bandcamp", "Bank"), names());
        assertEquals(View.GONE, home.clearFilterImage.getVisibility());
    }

    /**
     * The key has a username, a password and one custom field created with true, which the sheet
     * shows masked. Masking shows one dot per character: six for "s3cret" and four for "1234". The
     * toggle switches the password between plain and masked text, and copy puts the plain text on
     * the clipboard with a toast.
     */
    @Test
    public void keySheetMasksTogglesAndCopies() {
        AccountViewModel vm = new AccountViewModel(app);
        vm.addAccountWithFields("me@x.io", "s3cret", "Bank",
                new ArrayList<>(Collections.singletonList(new CustomField("PIN", "1234", true))));
        waitFor(() -> count("1") == 1);
        start(1);
        AccountDetailSheet sheet = openSheet(0);
        ViewGroup rows = sheet.getView().findViewById(R.id.key_layout);
        assertEquals(3, rows.getChildCount());
        assertEquals("me@x.io", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("••••", ((TextView) rows.getChildAt(2).findViewById(R.id.value)).getText().toString());
        View password = rows.getChildAt(1);
        TextView value = password.findViewById(R.id.value);
        assertEquals("••••••", value.getText().toString());
        password.findViewById(R.id.toggle_psw).performClick();
        assertEquals("s3cret", value.getText().toString());
        password.findViewById(R.id.toggle_psw).performClick();
        assertEquals("••••••", value.getText().toString());

        password.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The padded nine-digit ID is refused with error_empty_id, and nothing is started; the
     * twelve-character ID is accepted. The key's name becomes the file name with spaces turned
     * into underscores, so "My Bank" becomes My_Bank.txt in the cache directory, shared through
     * the com.welbezo.provider authority. The file decrypts to JSON holding both the ID and the
     * name.
     */
    @Test
    public void shareChecksIdThenSendsEncryptedFile() throws Exception {
        store("My Bank", 1000L, false);
        start(1);
        AccountDetailSheet sheet = openSheet(0);
        action(sheet, 2).performClick();
        View form = sheet.getView().findViewById(R.id.key_sharing_layout);
        assertEquals(View.VISIBLE, form.getVisibility());
        TextView id = form.findViewById(R.id.edit_id);
        id.setText(" 123456789 ");
        form.findViewById(R.id.share).performClick();
        assertEquals(app.getString(R.string.error_empty_id),
                ((TextInputLayout) form.findViewById(R.id.id_til)).getError().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        id.setText("1234567890AB");
        form.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welbezo.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/My_Bank.txt"));
        File file = new File(app.getCacheDir(), "My_Bank.txt");
        String json = CryptoUtils.decrypt(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(json, json.contains("1234567890AB") && json.contains("My Bank"));
    }

    /**
     * A name containing a slash, here "Work/Home", yields no file, so no share intent is started.
     */
    @Test
    public void shareOfANameThatIsNoFileNameSendsNothing() {
        store("Work/Home", 1000L, false);
        start(1);
        AccountDetailSheet sheet = openSheet(0);
        action(sheet, 2).performClick();
        View form = sheet.getView().findViewById(R.id.key_sharing_layout);
        ((TextView) form.findViewById(R.id.edit_id)).setText("1234567890AB");
        form.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The first start only sets FIRST_RUN to false. The second start shows the hint and stores
     * LAST_HINT in milliseconds, and a third start right after shows nothing. Moving LAST_HINT
     * back 25 hours (90,000,000 ms) makes the next start show it again. Its positive button then
     * opens the backup settings and closes the dialog.
     */
    @Test
    public void backupHintSkipsFirstRunThenShowsOncePerDay() {
        store("Bank", 1000L, false);
        start(1);
        assertFalse(home.hintDialog.isShowing());
        assertFalse(PrefsManager.preferences.getBoolean("FIRST_RUN", true));

        start(1);
        assertTrue(home.hintDialog.isShowing());
        long shownAt = PrefsManager.preferences.getLong("LAST_HINT", 0L);
        assertTrue(shownAt > 0);
        start(1);
        assertFalse(home.hintDialog.isShowing());

        PrefsManager.editor.putLong("LAST_HINT", shownAt - 25 * 3600 * 1000L).commit();
        start(1);
        assertTrue(home.hintDialog.isShowing());
        clickDialog(R.id.popup_positive_button);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("BACKUP_SETTINGS", settings.getStringExtra("SETTINGS_TYPE"));
        assertFalse(home.hintDialog.isShowing());
    }

    /**
     * Robolectric maps two content URIs to output streams: ok collects the bytes, and bad throws
     * on every write. With auto-backup on and BACKUP_DIR at ok, the initial load writes nothing. A
     * newly inserted key triggers a backup whose bytes decrypt to text containing the new name,
     * and success is reported in a snackbar. Pointing BACKUP_DIR at bad makes the next insert show
     * the failure dialog.
     */
    @Test
    public void newKeyRunsAutoBackupThenOffersUploadOrShowsFailure() {
        Uri ok = Uri.parse("content://backups/ok");
        Uri bad = Uri.parse("content://backups/bad");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.registerOutputStream(ok, written);
        resolver.registerOutputStream(bad, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        PrefsManager.fromContext(app, "views.HomeActivity");
        PrefsManager.editor.putBoolean("AUTO_BACKUP", true).putString("BACKUP_DIR", ok.toString()).commit();
        store("Bank", 1000L, false);
        start(1);
        assertEquals(0, written.size());

        AccountViewModel.database.insert(new Account("me", "pw", "Mail"));
        waitFor(() -> written.size() > 0 && home.findViewById(R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.backup_success),
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(CryptoUtils.decrypt(written.toString()).contains("Mail"));

        PrefsManager.editor.putString("BACKUP_DIR", bad.toString()).commit();
        AccountViewModel.database.insert(new Account("me", "pw", "Shop"));
        waitFor(() -> home.backupFailedDialog.isShowing());
    }

    /**
     * Row 1 is Bank, the older key. The edit form receives INDEX_TO_EDIT 1 and the stored
     * password. Saving a new name returns RESULT_OK, and the test hands that result back to home
     * by hand. The adapter shows the new name at once, and the waits then check that the table
     * still has two rows, one of them renamed, and that the reloaded list agrees.
     */
    @Test
    public void editFromSheetUpdatesRowAndDatabase() {
        store("Bank", 1000L, false, "Mail", 2000L, false);
        start(2);
        action(openSheet(1), 0).performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, edit.getIntExtra("INDEX_TO_EDIT", -1));

        // Parcelled as between two screens, so the form holds its own copy of the account.
        Parcel parcel = Parcel.obtain();
        edit.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AddKeyActivity form = Robolectric.buildActivity(AddKeyActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("pw-Bank", form.passwordEditText.getText().toString());
        form.accountEditText.setText("Bank 2");
        form.saveButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bank 2", "Mail"), names());
        waitFor(() -> count("account_name = ?", "Bank 2") == 1 && count("1") == 2);
        waitFor(() -> names().equals(Arrays.asList("Bank 2", "Mail")));
    }

    /**
     * Saving without changes returns RESULT_CANCELED. Both rows still have no custom fields and
     * keep their original times below 3000, so nothing was written back.
     */
    @Test
    public void savingAnUnchangedKeyChangesNothing() {
        store("Bank", 1000L, false, "Mail", 2000L, false);
        start(2);
        action(openSheet(1), 0).performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        AddKeyActivity form = Robolectric.buildActivity(AddKeyActivity.class, edit).setup().get();
        form.saveButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertEquals(2, count("custom_fields IS NULL AND last_update < ?", 3000));
    }

    /**
     * "al" matches Salt and alpha, with Salt first as the newer key. Sorting by name while
     * filtered and then clearing must show all four keys by name, ignoring case: alpha, Bank,
     * Mail, Salt.
     */
    @Test
    public void sortingDuringSearchKeepsEveryKey() {
        store("alpha", 1000L, false, "Salt", 2000L, false, "Bank", 3000L, false, "Mail", 4000L, false);
        start(4);
        home.searchEditText.setText("al");
        assertEquals(Arrays.asList("Salt", "alpha"), names());
        click(home, R.id.sort_button_layout);
        SortDialog dialog = fragment(SortDialog.class);
        dialog.getView().findViewById(R.id.radio_alphabetical).performClick();
        dialog.getView().findViewById(R.id.popup_positive_button).performClick();
        click(home, R.id.clear_filter_imageView);
        assertEquals(Arrays.asList("alpha", "Bank", "Mail", "Salt"), names());
    }

    /**
     * Row 1 is Bank. Cancelling the dialog keeps both keys. Confirming removes Bank from the
     * adapter at once, and later from the table and the LiveData list.
     */
    @Test
    public void deleteAsksFirstFromSheetAndSwipe() throws Exception {
        store("Bank", 1000L, false, "Mail", 2000L, false);
        start(2);
        action(openSheet(1), 3).performClick();
        clickDialog(R.id.popup_negative_button);
        assertEquals(Arrays.asList("Mail", "Bank"), names());
        action(openSheet(1), 3).performClick();
        clickDialog(R.id.popup_positive_button);
        assertEquals(Collections.singletonList("Mail"), names());
        // the stored list comes back once without the deleted row
        waitFor(() -> count("1") == 1 && AccountViewModel.accounts.getValue().size() == 1);

        // A left swipe takes the row away at once and puts it back when the dialog is cancelled.
        SwipeActionCallback swipe = attachedSwipe();
        swipe.onSwiped(home.keyRecycler.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        // The swiped row leaves the adapter before any answer, so the count is 0 while the dialog
        // is open. Cancelling puts Mail back, and the table never lost it.
        assertEquals(0, home.adapter.getItemCount());
        clickDialog(R.id.popup_negative_button);
        assertEquals(Collections.singletonList("Mail"), names());
        assertEquals(1, count("1"));

        // A right swipe opens the edit form and keeps the row.
        swipe.onSwiped(home.keyRecycler.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        assertEquals(AddKeyActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(Collections.singletonList("Mail"), names());
    }

    /**
     * Row 1 is Mail, the older key. Tapping the star writes nothing yet; dismissing the sheet
     * stores favourite = 1 for Mail, which then sorts ahead of the newer Bank and shows its star.
     */
    @Test
    public void starStoredWhenSheetClosesAndSortsFirst() {
        store("Bank", 2000L, false, "Mail", 1000L, false);
        start(2);
        AccountDetailSheet sheet = openSheet(1);
        sheet.getView().findViewById(R.id.icon_star).performClick();
        assertEquals(0, count("favourite = ?", 1));
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Mail", "Bank"), names());
        waitFor(() -> count("favourite = ? AND account_name = ?", 1, "Mail") == 1);
        waitFor(() -> home.keyRecycler.getChildAt(0).findViewById(R.id.icon_star).getVisibility() == View.VISIBLE);
    }
}
