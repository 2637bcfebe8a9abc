/*
 * Robolectric tests for adding keys. They cover password strength colours, empty-field errors, the
 * password generator and its result, pro-only custom fields, reading custom-field JSON from the
 * Accounts table, and migration from a version-1 database. Each test starts from
 * TestSupport.reset(). Results are read back either through the static AccountViewModel.accounts
 * LiveData (listedAccounts) or with raw SQL through db().
 */
package com.welbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.database.Database;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;
import com.welbezo.views.AddKeyActivity;
import com.welbezo.views.GenerateKeyActivity;
import com.welbezo.views.PurchaseActivity;

import app.account.data.AccountViewModel;
import app.crypto.CryptoUtils;
import app.dialogs.CreateFieldDialog;

import f.c.a.d.AppUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * setText fires the view's text watchers, which is how the strength bar reacts in the first
     * test.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static int barColor(AddKeyActivity activity) {
        // Assumes the bar background is a ColorDrawable; the colour compared is its solid fill.
        return ((ColorDrawable) activity.progressBack.getBackground()).getColor();
    }

    /** The list AccountViewModel shows, once it holds the given number of accounts. */
    private List<Account> listedAccounts(int size) {
        // Called only so the static accounts LiveData starts loading; the returned LiveData is not
        // kept.
        new AccountViewModel(app).getAccounts();
        TestSupport.waitFor(() -> AccountViewModel.accounts.getValue() != null
                && AccountViewModel.accounts.getValue().size() == size);
        return AccountViewModel.accounts.getValue();
    }

    private SupportSQLiteDatabase db() {
        // Opening the writable database is what runs any pending migrations (see the migration
        // test).
        return Database.getInstance(app).getOpenHelper().getWritableDatabase();
    }

    private static boolean showsText(View view, String text) {
        // Unlike ImportTest.shows, this ignores visibility and matches any TextView under the
        // view.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addedKeyIsStoredEncryptedAndListedAfterRestart() {
        AddKeyActivity activity = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        type(activity, R.id.account_editText, "Mail");
        type(activity, R.id.user_editText, "me@example.com");
        type(activity, R.id.password_editText, "abc");
        // Three inputs step the bar through three colours: "abc" is error, ten lowercase letters
        // are yellow, and mixed case with a digit and a symbol is green.
        assertEquals(app.getColor(R.color.colorError), barColor(activity));
        type(activity, R.id.password_editText, "abcdefghij");
        assertEquals(app.getColor(R.color.colorYellow), barColor(activity));
        type(activity, R.id.password_editText, "Secr3t!Pass");
        assertEquals(app.getColor(R.color.colorGreen), barColor(activity));
        activity.findViewById(R.id.save_button).performClick();
        assertTrue(activity.isFinishing());

        Account stored = listedAccounts(1).get(0);
        assertEquals("Mail", stored.getName());
        assertEquals("me@example.com", stored.getUsername());
        // The stored value must differ from the typed password and still decrypt back to it.
        assertNotEquals("Secr3t!Pass", stored.getPassword());
        assertEquals("Secr3t!Pass", AppUtils.decryptPassword(stored.getPassword()));

        // The account must still be listed and decrypt after TestSupport.reset().
        TestSupport.reset();
        assertEquals("Secr3t!Pass", AppUtils.decryptPassword(listedAccounts(1).get(0).getPassword()));
    }

    @Test
    public void emptyFieldsShowErrorsAndSaveNothing() {
        AddKeyActivity activity = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(app.getString(R.string.error_empty_psw), activity.passwordLayout.getError().toString());
        assertEquals(app.getString(R.string.error_empty_accountName), activity.accountLayout.getError().toString());
        assertFalse(activity.isFinishing());
        // Raw SQL confirms no row was written, independent of the view model.
        try (Cursor cursor = db().query("SELECT * FROM Accounts")) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void generatorFollowsSettingsAndFillsTheForm() {
        AddKeyActivity form = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        form.findViewById(R.id.generate_random_txt).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(GenerateKeyActivity.class.getName(), request.getComponent().getClassName());
        GenerateKeyActivity gen = Robolectric.buildActivity(GenerateKeyActivity.class, request).setup().get();
        SeekBar bar = gen.findViewById(R.id.length_seekBar);

        // untouched, the bar and the generated length agree
        gen.findViewById(R.id.button_generate).performClick();
        // The shown length is the bar progress plus 6. Progress 44 gives 50, and progress 0 gives
        // 6.
        assertEquals(bar.getProgress() + 6, gen.password.length());
        bar.setProgress(44);
        gen.findViewById(R.id.ic_regenerate).performClick();
        assertEquals("50", ((TextView) gen.findViewById(R.id.length_value)).getText().toString());
        assertEquals(50, gen.password.length());
        // At length 50, each of the four character classes is expected to appear at least once.
        for (String kind : new String[]{".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^a-zA-Z0-9].*"}) {
            assertTrue(kind, gen.password.matches(kind));
        }
        bar.setProgress(0);
        // Clicking all four switches still leaves lowercase checked, and the six generated
        // characters are lowercase only.
        for (int id : new int[]{R.id.small_letter_switch, R.id.capital_letter_switch, R.id.number_switch, R.id.symbol_switch}) {
            gen.findViewById(id).performClick();
        }
        gen.findViewById(R.id.ic_regenerate).performClick();
        assertTrue(gen.password.matches("[a-z]{6}"));
        assertTrue(gen.smallLetterSwitch.isChecked());

        gen.findViewById(R.id.confirm).performClick();
        assertTrue(gen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gen).getResultCode());
        // The generator's result intent is handed to the form by hand, which fills its password
        // field.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(gen).getResultIntent());
        assertEquals(gen.password, form.passwordEditText.getText().toString());
    }

    @Test
    public void customFieldsAreForProUsers() throws Exception {
        AddKeyActivity free = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        free.findViewById(R.id.add_custom_field).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        TestSupport.buyPro("pro@example.com", tmp.newFolder());
        AddKeyActivity form = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        // Three rounds: an empty name, which shows an error and is dismissed by hand; a first PIN,
        // which is added; and a second PIN, which is refused as a duplicate.
        for (String name : new String[]{"", "PIN", "PIN"}) {
            form.findViewById(R.id.add_custom_field).performClick();
            // The dialog is added asynchronously. The last fragment in the list is taken as this
            // round's dialog.
            TestSupport.waitFor(() -> !form.getSupportFragmentManager().getFragments().isEmpty());
            CreateFieldDialog dialog = null;
            for (Fragment f : form.getSupportFragmentManager().getFragments()) {
                dialog = (CreateFieldDialog) f;
            }
            dialog.nameInput.setText(name);
            ((CheckBox) dialog.getView().findViewById(R.id.checkbox_hidden)).setChecked(true);
            dialog.getView().findViewById(R.id.popup_positive_button).performClick();
            if (name.isEmpty()) {
                TextInputLayout layout = dialog.getView().findViewById(R.id.phone_til);
                assertEquals(app.getString(R.string.error_empty_field_name), layout.getError().toString());
                dialog.dismiss();
            }
            // Waits for the dialog to go, so the next round finds only its own.
            TestSupport.waitFor(() -> form.getSupportFragmentManager().getFragments().isEmpty());
        }
        // The string has "***" where the field name goes.
        String duplicate = app.getString(R.string.field_already_exists).replace("***", "PIN");
        TestSupport.waitFor(() -> showsText(form.getWindow().getDecorView(), duplicate));
        assertEquals(1, form.customFieldList.size());
        ViewGroup fields = form.inputFieldsLayout;
        // New fields are inserted before the add button, which stays the last child.
        assertEquals(R.id.add_custom_field, fields.getChildAt(fields.getChildCount() - 1).getId());

        type(form, R.id.account_editText, "Bank");
        type(form, R.id.password_editText, "Secr3t!Pass");
        // fieldViews maps each field name to its input.
        form.fieldViews.get("PIN").setText("1234");
        form.findViewById(R.id.save_button).performClick();
        CustomField field = listedAccounts(1).get(0).getCustomFieldList().get(0);
        // A hidden field prints as "name, value, hidden".
        assertEquals("PIN, 1234, hidden", field.toString());
    }

    @Test
    public void customFieldJsonInBothFormsAndMalformed() {
        String[] json = {
                "[{\"name\":\"PIN\",\"value\":\"1234\",\"hidden\":true}]",
                "[{\"label\":\"Card\",\"secret\":false,\"text\":\"4111\"}]",
                "[{\"name\": oops"};
        for (int i = 0; i < json.length; i++) {
            // Rows go straight into the table, bypassing the model. last_update runs 10, 9, 8, and
            // the assertions expect A0, A1, A2 in that order.
            db().execSQL("INSERT INTO Accounts (username, password, account_name, last_update, favourite, custom_fields)"
                    + " VALUES (?, ?, ?, ?, 0, ?)", new Object[]{"u", CryptoUtils.encrypt("p"), "A" + i, 10 - i, json[i]});
        }
        List<Account> accounts = listedAccounts(3);
        assertEquals("PIN, 1234, hidden", accounts.get(0).getCustomFieldList().get(0).toString());
        // The second JSON form (label, secret, text) is read too; a field that is not hidden
        // prints without the "hidden" part.
        assertEquals("Card, 4111", accounts.get(1).getCustomFieldList().get(0).toString());
        // Malformed JSON yields a null list rather than a failure.
        assertNull(accounts.get(2).getCustomFieldList());
    }

    @Test
    public void versionOneDatabaseMigratesToSix() {
        // Builds the old table by hand at version 1 and closes it, so the next open sees a
        // database that needs migrating.
        SQLiteDatabase old = app.openOrCreateDatabase("KEYPER_DATABASE", 0, null);
        old.execSQL("CREATE TABLE Accounts (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, username TEXT,"
                + " password TEXT, account_name TEXT, last_update INTEGER)");
        old.execSQL("INSERT INTO Accounts (username, password, account_name, last_update) VALUES (?, ?, ?, ?)",
                new Object[]{"old", CryptoUtils.encrypt("kept"), "Legacy", 1L});
        old.setVersion(1);
        old.close();

        // opening runs the migrations and the schema check, which throws on a mismatch
        assertEquals(6, db().getVersion());
        List<Account> accounts = listedAccounts(1);
        assertEquals("Legacy", accounts.get(0).getName());
        // favourite did not exist in version 1; migrated rows read as not favourite.
        assertFalse(accounts.get(0).isFavourite());
        assertEquals("kept", AppUtils.decryptPassword(accounts.get(0).getPassword()));
    }
}
