/*
 * Screen that offers restoring a backup, importing a shared key, importing a CSV, a browser import
 * tutorial and exporting accounts to CSV. onCreate builds one settings-style row per option with
 * its listener and, when started with an ARG_URI extra, feeds that URI straight into
 * onActivityResult. onActivityResult dispatches on request code: 101 reports the restore outcome,
 * 990 writes a CSV export into a chosen directory, and 996–999 classify a picked file. A picked
 * file goes to ImportDetailActivity if it is CSV, to ImportedKeyDialog if it is a shared key
 * addressed to this install's publicId, or through TwoFactorActivity if it is a backup. The
 * dialog's callbacks copy values to the clipboard or add the key's account through the
 * AccountViewModel.
 */
package com.welbezo.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.welbezo.Welbezo;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.Backup;
import com.welbezo.models.CustomField;
import com.welbezo.models.SharedKey;
import com.welbezo.models.User;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.PrefsManager;
import app.ui.listeners.CsvHelpDialogListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.ExportCsvListener;
import app.ui.listeners.ImportAnyFileListener;
import app.ui.listeners.ImportCsvListener;
import app.ui.listeners.ImportTextListener;
import app.dialogs.BrowserTutorialDialog;
import app.dialogs.ImportedKeyDialog;
import com.google.gson.Gson;
import com.opencsv.CSVWriter;

import f.c.a.d.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity for importing shared keys, CSV files and backups, and for exporting the accounts as CSV
 */
public class ImportKeyActivity extends AppCompatActivity implements ImportedKeyDialog.ImportedKeyListener, BrowserTutorialDialog.BrowserCallback {

    public static final int DEFAULT_CODE = 0;

    public AccountViewModel viewModel;
    public User user;
    /**
     * Identifier of this install; a shared key is accepted only when its recipient equals it.
     */
    public String publicId;
    //indicates if the activity is invoked from an Uri intent
    //if so, return to the home activity
    public boolean fromUri = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_key);

        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        // "NO_ID" marks a missing value; a random UUID is then generated and committed under
        // PUBLIC_ID so later runs reuse the same identifier.
        PrefsManager prefs = PrefsManager.fromContext(this, "views.HomeActivity");
        publicId = prefs.getPublicId();
        if(publicId.equals("NO_ID")){
            publicId = UUID.randomUUID().toString();
            PrefsManager.editor.putString("PUBLIC_ID", publicId);
            PrefsManager.editor.commit();
        }

        // Options are added to the root in this order, which differs from the order in which they
        // are created.
        LinearLayout root = findViewById(R.id.root);

        View importOption = createSettingItem(R.string.import_shared_key, R.string.description_import, -1);
        View importCsvOption = createSettingItem(R.string.import_csv, R.string.import_csv_descr, -1);
        View exportCsvOption = createSettingItem(R.string.pro_export_csv, R.string.export_csv_descr, -1);
        View browserOption = createSettingItem(R.string.import_from_browser, R.string.import_browser_tutorial, -1);
        View backupOption = createSettingItem(R.string.restore, R.string.restore_desc, -1);
        //add
        root.addView(backupOption);
        root.addView(importOption);
        root.addView(importCsvOption);
        root.addView(browserOption);
        root.addView(exportCsvOption);
        //set listeners
        backupOption.setOnClickListener(new ImportAnyFileListener(this));
        importOption.setOnClickListener(new ImportTextListener(this));
        importCsvOption.setOnClickListener(new ImportCsvListener(this));
        exportCsvOption.setOnClickListener(new ExportCsvListener(this));
        browserOption.setOnClickListener(new CsvHelpDialogListener(this));
        //check if import from Uri
        Intent intent = getIntent();
        // Opening by URI skips the picker: the URI becomes the intent data and the intent is
        // treated as a successful result with request code 996, the lowest code of the
        // file-handling range.
        if (intent.hasExtra("ARG_URI")) {
            fromUri = true;
            intent.setData(Uri.parse(intent.getStringExtra("ARG_URI")));
            // Called directly, so it runs before onResume; user has not been read yet at this
            // point.
            onActivityResult(996, RESULT_OK, intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The UserViewModel is obtained through the provider before its static currentUser is
        // read.
        new ViewModelProvider(this).get(UserViewModel.class);
        user = UserViewModel.currentUser;
    }


    @Override
    public void onFinished() {
        // Callback from BrowserTutorialDialog; it opens a fixed web page through an ACTION_VIEW
        // intent.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://google.com"));
        startActivity(browserIntent);
    }

    /**
     * Creates a simple view for user settings
     */
    public final View createSettingItem(int title, int desc, int iconRes) {
        // Inflated without a parent, so the caller adds it to the layout.
        View item = getLayoutInflater().inflate(R.layout.item_settings, null);
        TextView titleView = item.findViewById(R.id.setting_title);
        TextView descView = item.findViewById(R.id.setting_description);
        ImageView icon = item.findViewById(R.id.setting_next);
        // Every caller passes -1, so the layout's own icon is kept.
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
        }

        titleView.setText(title);
        descView.setText(desc);
        return item;
    }


    /**
     * Launches the system document picker; the result arrives in onActivityResult with the given
     * code.
     */
    public final void openFilePicker(String type, int code) {
        Intent filePicker = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // These string extras are hints the document UI may read; an app that ignores them still
        // opens the picker.
        filePicker.putExtra("android.content.extra.SHOW_ADVANCED", true);
        filePicker.putExtra("android.content.extra.FANCY", true);
        filePicker.putExtra("android.content.extra.SHOW_FILESIZE", true);
        filePicker.addCategory(Intent.CATEGORY_OPENABLE);

        filePicker.setType(type);
        // For CSV the type is widened to any file and the accepted MIME types are listed instead.
        if (type.equals("text/csv")) {
            //text/csv type not found in some devices
            filePicker.setType("*/*");
            filePicker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/csv", "text/comma-separated-values"});
        }

        // The chooser title comes from the select string resource.
        startActivityForResult(Intent.createChooser(filePicker, getString(R.string.select)), code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the result of TwoFactorActivity started for a restore; only success is reported.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                showSnackbar(R.string.restore_success);
            } else {
                return;
            }
        } else if (requestCode == 990) {
            //select external directory and export there
            if (resultCode != RESULT_OK) {
                return;
            }
            // The tree URI of the directory the user picked for the export.
            Uri result = data.getData();
            Log.d("ImportKeyActivity", "dir URI " + result);
            //export the accounts
            List<Account> accountList = viewModel.getAccounts().getValue();
            boolean success = false;
            try {

                // Calendar.MONTH is zero-based, hence month + 1: January gives 0 and the file name
                // part "1".
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                //define the filename in the following format
                String fileName = "welbezo_export_" + (month + 1) + "_" + year + ".csv";

                // The CSV is first written to a local file and then copied into the document,
                // because CSVWriter needs a Writer.
                File tempFile = new File(Welbezo.baseContext.getFilesDir() + "/temp_export.csv");
                // A new document is created inside the chosen tree; if that fails, file is null
                // and the export is reported as failed.
                DocumentFile file = DocumentFile.fromTreeUri(
                        Welbezo.baseContext,
                        DocumentsContract.buildDocumentUriUsingTree(result, DocumentsContract.getTreeDocumentId(result)))
                        .createFile("text/csv", fileName);
                if (file != null) {
                    FileWriter out = new FileWriter(tempFile);
                    CSVWriter writer = new CSVWriter(out);

                    // The three fixed columns always come first, followed by custom field names in
                    // the order first seen across accounts.
                    List<String> headers = new LinkedList<>();

                    headers.add("name");
                    headers.add("password");
                    headers.add("username");
                    //check for custom fields
                    for (Account a : accountList) {
                        List<CustomField> customFieldList = a.getCustomFieldList();
                        if (customFieldList != null) {
                            for (CustomField cf : customFieldList) {
                                // Each field name appears once even if many accounts share it.
                                // Example: fields pin and note give
                                // name,password,username,pin,note.
                                if (!headers.contains(cf.getName())) {
                                    headers.add(cf.getName());
                                }
                            }
                        }
                    }

                    String[] headerArray = headers.toArray(new String[headers.size()]);
                    // Failing to write the header line does not stop the export: writeNext keeps
                    // the error to itself.
                    writer.writeNext(headerArray, true);

                    for (Account a : accountList) {
                        //extract the custom fields
                        List<String> line = new ArrayList<>();
                        // Per-account values keyed by column name; a column this account lacks
                        // yields null from get.
                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("name", a.getName());
                        // The password is decrypted before being written, the same
                        // call used when adding imported accounts.
                        attributes.put("password", AppUtils.decryptPassword(a.getPassword()));
                        attributes.put("username", a.getUsername());
                        List<CustomField> customFieldList = a.getCustomFieldList();
                        if (customFieldList != null) {
                            for (CustomField cf : customFieldList) {
                                attributes.put(cf.getName(), cf.getValue());
                            }
                        }
                        //add all values in the order of the headers
                        for (String k : headerArray) {
                            // Values follow headerArray so each cell lines up with its header.
                            line.add(attributes.get(k));
                        }
                        //write the line to the temp file
                        String[] lineArray = line.toArray(new String[line.size()]);
                        writer.writeNext(lineArray, true);

                    }

                    // Closing flushes the writer so the temporary file is complete before it is
                    // copied.
                    writer.close();
                    //read from the input stream and write to the output stream
                    InputStream is = new FileInputStream(tempFile);
                    // Opened through the content resolver because the target is a document URI,
                    // not a file path.
                    OutputStream os = Welbezo.baseContext.getContentResolver().openOutputStream(file.getUri());
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read signals end of input.
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    os.close();
                    tempFile.delete();
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("ImportKeyActivity", "Export completed:" + success);
            // success is true only when every step up to deleting the temp file completed without
            // an IOException.
            int msg = success ? R.string.export_completed : R.string.error_export;
            showSnackbar(msg);
            return;

        }

        // Codes outside 996–999 that reach here are ignored.
        if (requestCode < 996 || requestCode > 999) {
            //only the file picker requests are handled below
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        // A result without a data URI is reported as an invalid file.
        Uri result = data.getData();
        Log.d("ImportKeyActivity", "URI " + result);
        if (result == null) {
            showSnackbar(R.string.error_invalid_file);
        } else {
            String type = null;
            // An explicit ARG_TYPE extra takes precedence over the type the content resolver
            // reports.
            if (data.hasExtra("ARG_TYPE")) {
                type = data.getStringExtra("ARG_TYPE");
            } else {
                type = this.getContentResolver().getType(result);
            }
            //get the file name
            Cursor returnCursor =
                    getContentResolver().query(result, null, null, null, null);
            // A provider may give no cursor or no display name; the type or the request code tells the
            // file kind then.
            String filename = null;
            // The display name is read from the first row; without a DISPLAY_NAME column the name
            // stays null.
            if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            filename = nameIndex < 0 ? null : returnCursor.getString(nameIndex);
            returnCursor.close();
            }
            Log.d("ImportKeyActivity", "type: " + type);
            Log.d("ImportKeyActivity", "name: " + filename);
            // CSV is recognised by MIME type or by a .csv name and takes precedence over the
            // request code; the URI is passed on to ImportDetailActivity.
            if ("text/csv".equals(type) || "text/comma-separated-values".equals(type)
                    || (filename != null && filename.endsWith(".csv"))) {
                //import data
                Intent detail = new Intent(this, ImportDetailActivity.class);
                detail.setData(result);
                startActivity(detail);
            } else if ("text/plain".equals(type) || requestCode == 998) {
                SharedKey key = null;
                //parse the file as a shared key
                try {
                    // Any failure while decrypting or parsing leaves key null, which leads to the
                    // unsupported file dialog.
                    String json = AppUtils.decryptFile(result);
                    key = new Gson().fromJson(json, SharedKey.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (key == null) {
                    showConfirmDialog(R.string.error_unsupported_file, R.string.unsupported_file_descr);
                    return;
                }
                //only the recipient of the key can import it
                Account acc;
                // The key is shown only when it carries an account and its recipient matches
                // publicId; a null recipient never matches.
                if (key.getKey() != null && publicId.equals(key.getRecipient())) {
                    acc = key.getKey();
                    //show a dialog
                    ImportedKeyDialog importedKeyDialog = new ImportedKeyDialog();
                    Bundle b = new Bundle();
                    b.putSerializable("ARG_KEY", acc);
                    importedKeyDialog.setArguments(b);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The dialog is added through a fragment transaction with the dialog's own
                    // tag.
                    transaction.add(importedKeyDialog, importedKeyDialog.getTag());
                    transaction.commit();
                } else {
                    int title;
                    int descr;
                    // Distinguishes a key meant for another install from a key without an account.
                    if (key != null && key.getKey() != null) {
                        //the key is complete and available, but access is denied
                        //show that the current user is not the recipient
                        title = R.string.access_denied;
                        descr = R.string.access_denied_description;
                    } else {
                        title = R.string.error_unsupported_file;
                        descr = R.string.unsupported_file_descr;
                    }
                    //show an error
                    showConfirmDialog(title, descr);
                }

            } else if (requestCode == 997) {
                //read the backup from the file
                Backup backup = null;
                // Only request code 997 reaches this branch; files of other types and codes end in
                // the invalid file message.
                try {
                    String json = AppUtils.decryptFile(result);
                    Gson gson = new Gson();
                    backup = gson.fromJson(json, Backup.class);
                    //the backup uses short keys, read the fields manually
                    if (backup.getMail() == null) {
                        JSONObject object = new JSONObject(json);
                        backup.setMail(object.getString("b"));
                        backup.setPublicID(object.getString("c"));
                        JSONArray array = (JSONArray) object.get("a");
                        LinkedList<Account> backupAccounts = new LinkedList<>();
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject jsonAccount = array.getJSONObject(index);
                            // Optional entries (username and custom fields) are set only when
                            // present; all others are required.
                            Account account = new Account(jsonAccount.getString("d"),
                                    jsonAccount.getString("e"));
                            if (jsonAccount.has("c")) {
                                account.setUsername(jsonAccount.getString("c"));
                            }
                            account.setId(jsonAccount.getInt("b"));
                            account.setName(jsonAccount.getString("e"));
                            account.setLastUpdate(jsonAccount.getLong("f"));
                            account.setFavourite(jsonAccount.getBoolean("g"));
                            if (jsonAccount.has("i")) {
                                JSONArray jsonFields = jsonAccount.getJSONArray("i");
                                LinkedList<CustomField> fields = new LinkedList<>();
                                for (int fieldIndex = 0; fieldIndex < jsonFields.length(); fieldIndex++) {
                                    JSONObject jsonField = jsonFields.getJSONObject(fieldIndex);
                                    fields.add(new CustomField(jsonField.getString("b"),
                                            jsonField.getString("d"),
                                            jsonField.getBoolean("c")));
                                }
                                account.setCustomFieldList(fields);
                                // Fields are stored both as a list and as their Gson JSON form.
                                account.setCustomFields(gson.toJson(fields));
                            }
                            backupAccounts.add(account);
                        }
                        backup.setAccounts(backupAccounts);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A backup that could not be read whole is not restored in part.
                    backup = null;
                }
                //launch the two factor activity
                if (backup != null) {
                    // The backup is handed over through a static field; TwoFactorActivity returns
                    // with request code 101, handled at the top of this method.
                    AccountViewModel.currentBackup = backup;
                    Intent tfa = new Intent(this, TwoFactorActivity.class);
                    startActivityForResult(tfa, 101);
                } else {
                    showSnackbar(R.string.error_invalid_backup);
                }

            } else {
                // Any file that is not CSV or text and was not picked as a backup.
                showSnackbar(R.string.error_invalid_file);
            }


        }


    }


    /**
     * Anchored to the root layout built in onCreate.
     */
    public final void showSnackbar(int msg) {
        Snackbar.make(findViewById(R.id.root), getString(msg), Snackbar.LENGTH_LONG).show();
    }

    /* ---- simple dialog to show success/errors during parsing the file ---- */
    public final void showConfirmDialog(int title, int message) {
        // Reuses the delete dialog layout with the negative button hidden, leaving one OK button
        // that dismisses it.
        View alertView = getLayoutInflater().inflate(R.layout.dialog_delete_key, null);
        TextView titleView = alertView.findViewById(R.id.popup_title);
        TextView messageView = alertView.findViewById(R.id.popup_message);
        Button positive = alertView.findViewById(R.id.popup_positive_button);
        Button negative = alertView.findViewById(R.id.popup_negative_button);
        titleView.setText(title);
        messageView.setText(message);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(alertView);
        AlertDialog alertDialog = alertBuilder.create();
        positive.setOnClickListener(new DialogDismissListener(alertDialog));
        negative.setVisibility(View.GONE);
        positive.setText(R.string.ok);
        alertDialog.show();
    }


    @Override
    public void onValueCopied(String value) {
        // Without a clipboard service nothing is copied and no toast appears.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Welbezo", value);
        if (cm != null) {
            cm.setPrimaryClip(data);
            Toast.makeText(ImportKeyActivity.this, R.string.copied, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAccountAction(Account account) {
        // The stored password is decrypted before it is handed to the view model; accounts with
        // custom fields use the call that also stores them.
        if (account.getCustomFieldList() != null) {
            viewModel.addAccountWithFields(account.getUsername(),
                    AppUtils.decryptPassword(account.getPassword()),
                    account.getName(),
                    account.getCustomFieldList());

        } else {
            viewModel.addAccount(account.getUsername(),
                    AppUtils.decryptPassword(account.getPassword()),
                    account.getName());
        }

        showSnackbar(R.string.import_success);
    }


    @Override
    public void onBackPressed() {
        // When opened from a URI there may be no screen beneath, so back goes to HomeActivity and
        // this activity finishes.
        if (fromUri) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
