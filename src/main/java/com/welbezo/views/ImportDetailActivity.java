/*
 * Reads a CSV document chosen elsewhere and shows its rows as importable accounts in a list.
 * onCreate wires the views and starts a ParseThread on the intent's data URI. The thread copies
 * the document to internal storage and reads each row as a header-keyed map. It turns every row
 * with a name (or url) and a password into an ImportedAccount and sorts the result. On the UI
 * thread, a self-reposting runnable then moves the sorted accounts into the adapter's list three
 * at a time until the total count is reached, and only then reveals the import button.
 */
package com.welbezo.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.Welbezo;
import com.welbezo.R;
import com.welbezo.models.CustomField;
import com.welbezo.models.ImportedAccount;
import com.welbezo.views.adapters.SpeedyLinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.account.data.AccountViewModel;
import app.ui.listeners.AccountNameComparator;
import app.ui.listeners.AdapterSetupRunnable;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.ImportConfirmListener;
import app.ui.listeners.SelectAllListener;
import f.c.a.d.AppUtils;
import f.d.h.adapter.ImportAdapter;
import com.opencsv.CSVReaderHeaderAware;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Load a CSV file and present the content as {@link androidx.recyclerview.widget.RecyclerView}
 * to allow the user to select one or more entries
 */
public class ImportDetailActivity extends AppCompatActivity implements ImportAdapter.ImportCallback {

    /**
     * Created by ParseThread over the accounts list, so rows appear as that list grows; it stays
     * null until parsing finishes.
     */
    public ImportAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public CheckBox selectAllCheckBox;
    public TextView selectedValueView;
    public Button importButton;
    public AccountViewModel viewModel;
    //the accounts shown in the list
    public List<ImportedAccount> accounts;
    /**
     * Number of valid accounts after filtering and sorting; the adder runnable stops once accounts
     * holds this many.
     */
    public int totalCount;

    //Indicates if the activity is started from a share action
    public boolean fromShareAction = false;


    /**
     * Also reached from ParseThread when the file has no rows, so a shared file that cannot be
     * read leads to the home screen instead of the sharing app.
     */
    @Override
    public void onBackPressed() {
        if(fromShareAction) {
            startActivity(new Intent(this, HomeActivity.class))  ;
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_detail);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        recyclerView = findViewById(R.id.key_recycler);
        progressBar = findViewById(R.id.progressBar);
        selectAllCheckBox = findViewById(R.id.select_all);
        selectedValueView = findViewById(R.id.selected_value);
        importButton = findViewById(R.id.import_button);
        ImageView backIcon = findViewById(R.id.ic_back);
        // Starts empty and is filled only by the adder runnable on the UI thread, three items per
        // step.
        accounts = new ArrayList<>();
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener(this));

        Intent intent = getIntent();
        Uri importUri = intent.getData();
        // Set by the sender of the intent; it only changes where back navigation goes.
        fromShareAction = intent.getBooleanExtra("ACTION_SEND", false);

        // Parsing and file copying run off the UI thread; the views above are bound first because
        // the thread's runnables touch them.
        new ParseThread(importUri).start();

        importButton.setOnClickListener(new ImportConfirmListener(this));
        backIcon.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Parse a CSV file in background
     */
    public class ParseThread extends Thread {


        /**
         * Source document; the thread reads a local copy of it, not this URI.
         */
        public final Uri uri;
        public static final int NO_ROWS = 0;
        /**
         * Reference to the enclosing activity.
         */
        public final ImportDetailActivity activity = ImportDetailActivity.this;

        public ParseThread(Uri uri) {
            this.uri = uri;
        }


        @Override
        public void run() {
            Log.d("ParseThread", "Parsing...");
            //read the content of the Uri
            List<Map<String, String>> data = new ArrayList<>();
            try {
                // Fixed name in the app's files directory, so each import overwrites the previous
                // temporary copy.
                String filePath = Welbezo.baseContext.getFilesDir() + "/temp_import_keys.csv";
                File copyFile = new File(filePath);
                //Copy the file to the internal storage to read it
                AppUtils.copyDocument(uri, copyFile);
                FileReader file = new FileReader(copyFile);
                // The first CSV line supplies the map keys; readMap returns null at end of input,
                // which ends the loop below.
                CSVReaderHeaderAware reader = new CSVReaderHeaderAware(file);
                Map<String, String> row;

                while ((row = reader.readMap()) != null) {
                    data.add(row);
                }
                reader.close();
                Log.d("CsvParser", "Found " + data.size() + " entries.");
                // The copy is removed only when reading succeeded; on an exception it stays until
                // the next import overwrites it.
                copyFile.delete();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                // Rows read before the error are not shown as if they were the whole file.
                data.clear();
            }
            // An empty or unreadable file leaves the screen at once.
            if (data.size() == NO_ROWS) {
                runOnUiThread(ImportDetailActivity.this::onBackPressed);
                return;
            }

            //create an account for every row with a name (or url) and a password
            List<ImportedAccount> list = new ArrayList<>();
            for (Map<String, String> row : data) {
                // Known columns are taken out of the map so that only the other columns become
                // custom fields. Example: {name:"", url:"site", username:"u", password:"p",
                // note:"x"} gives name "site" and one field note="x".
                String password = row.get("password");
                String username = row.get("username");
                row.remove("password");
                row.remove("username");
                String name = row.get("name");
                row.remove("name");
                // url is removed only when it is used as the name; otherwise it stays and becomes
                // a custom field.
                if (name == null || name.isEmpty()) {
                    name = row.get("url");
                    row.remove("url");
                }
                // Rows still lacking a name or a password are dropped, so totalCount can be
                // smaller than the number of rows read.
                if (name != null && !name.isEmpty() && password != null && !password.isEmpty()) {
                    //the remaining columns become custom fields
                    LinkedList<CustomField> fields = new LinkedList<>();
                    for (String key : row.keySet()) {
                        String value = row.get(key);
                        // Empty cells do not create custom fields.
                        if (value.isEmpty()) {
                            continue;
                        }
                        fields.add(new CustomField(key, value, false));
                    }
                    ImportedAccount account = new ImportedAccount(username, password, name);
                    // Accounts with no extra columns keep no custom field list.
                    if (fields.size() > 0) {
                        account.setCustomFieldList(fields);
                    }
                    list.add(account);
                }
            }
            List<ImportedAccount> sortedAccounts = new ArrayList<>(list);
            // Sorting happens on a copy so the adapter's list is built in sorted order.
            Collections.sort(sortedAccounts, AccountNameComparator.INSTANCE);
            totalCount = sortedAccounts.size();


            //Setup the adapter on the list that is filled step by step
            ImportDetailActivity.this.adapter = new ImportAdapter(ImportDetailActivity.this.accounts, ImportDetailActivity.this);

            // Each run adds the next slice of sortedAccounts, starting at the current size of
            // accounts, then reposts itself after 200 ms. With totalCount 7 the runs add 3, 3 and
            // 1 items, and a fourth run takes the completion branch. With totalCount 0 the first
            // run completes at once.
            Runnable adapterAdder = new Runnable() {
                @Override
                public void run() {
                    int currIndex = ImportDetailActivity.this.accounts.size();
                    if (currIndex == totalCount) {
                        //all items added
                        Log.d("ParseThread", "All items added.");
                        selectedValueView.setText(Integer.valueOf(totalCount).toString());
                        // Every account is counted as selected once all are shown, matching the
                        // count written to the label.
                        adapter.checkedCount = totalCount;
                        progressBar.setVisibility(View.GONE);
                        importButton.setVisibility(View.VISIBLE);
                    } else {
                        // Trace for currIndex 6 and totalCount 7: j=6 passes all tests and adds
                        // index 6, then j=7 fails j<totalCount, so one item is added.
                        int i = currIndex;
                        int j = currIndex;
                        //run every 200 ms and display 3 items
                        while (j - currIndex < 3 && j - currIndex + currIndex < totalCount && j < currIndex + 3) {
                            accounts.add(sortedAccounts.get(i));
                            j++;
                            i++;
                        }
                        Log.d("ParseThread", "Added " + (j - currIndex) + " items");
                        adapter.notifyItemRangeInserted(currIndex,3);
                        // The label shows how many accounts have been added so far.
                        selectedValueView.setText(Integer.valueOf(j).toString());
                        //re-run this
                        recyclerView.postDelayed(this, 200);

                    }
                }
            };
            // The adder is handed to AdapterSetupRunnable, which is run on the UI thread; the
            // thread itself touches no views.
            runOnUiThread(new AdapterSetupRunnable(this, adapterAdder));
            Log.d("ParseThread", "Parsing...DONE");
        }
    }

}
