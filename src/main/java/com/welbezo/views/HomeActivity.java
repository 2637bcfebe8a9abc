/*
 * Shows the user's saved accounts in a sorted, searchable list and handles every action on a row.
 * An AccountViewModel LiveData feeds onChanged, which fills an AccountAdapter. The adapter's
 * comparator comes from the SORTING_PREF setting, and onSortSelected builds a replacement adapter
 * when the choice changes. Callbacks from the adapter, the swipe helper, the detail sheet and the
 * sort dialog all land in this activity. These cover edit, favourite, share, copy, send-to-PC and
 * delete. Settings are read and written through PrefsManager's static preferences and editor. New
 * accounts, or a successful edit, start an auto backup when that is enabled, and a backup hint
 * dialog appears at most once a day while no backup folder is set.
 */
package com.welbezo.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.welbezo.Welbezo;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.SharedKey;
import com.welbezo.views.adapters.SpeedyLinearLayoutManager;
import com.welbezo.views.sendtopc.SendToPcActivity;

import app.account.data.AccountViewModel;
import app.backend.AnalyticsClient;
import app.billing.PrefsManager;
import app.crypto.CryptoUtils;
import app.dialogs.AccountDetailSheet;
import app.dialogs.SortDialog;
import app.ui.listeners.AccountComparator;
import app.ui.listeners.AddKeyClickListener;
import app.ui.listeners.AutoBackupResultObserver;
import app.ui.listeners.ClearSearchListener;
import app.ui.listeners.ClickForwarder;
import app.ui.listeners.FavouriteFirstComparator;
import app.ui.listeners.HomeScrollListener;
import app.ui.listeners.LayoutClickForwarder;
import app.ui.listeners.MenuToggleClickListener;
import app.ui.listeners.OpenAccountListener;
import app.ui.listeners.OpenImportKeyListener;
import app.ui.listeners.SearchTextWatcher;
import app.ui.listeners.SortingDialogClickListener;
import f.c.a.d.AppUtils;
import f.d.h.adapter.AccountAdapter;
import f.d.h.adapter.SwipeActionCallback;
import f.d.h.dialog.AccountActionSource;
import f.d.h.dialog.DeleteAccountListener;
import f.d.h.dialog.CancelDeleteListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeActivity extends AppCompatActivity
        implements AccountDetailSheet.Listener,
        SwipeActionCallback.SwipeActionListener,
        Observer<List<Account>>,
        AccountAdapter.AccountAdapterListener,
        SortDialog.Listener {

    /**
     * Passed as the drag directions to the swipe callback, so rows can be swiped left or right but
     * never dragged.
     */
    public static final int NO_DRAG_DIRS = 0;
    public AccountAdapter adapter;
    public AccountViewModel keyViewModel;
    public RecyclerView keyRecycler;
    public RecyclerView.ItemAnimator itemAnimator;
    public AppBarLayout appBar;
    public LinearLayout getStartedLayout;
    public FloatingActionButton addFab;
    public LinearLayout fabNavBar;
    public Comparator<? super Account> dateComparator;
    public Comparator<? super Account> nameComparator;
    public PrefsManager prefs;
    public AnalyticsClient analytics;
    /**
     * Mirrors the stored SORTING_PREF value so onSortSelected can skip choosing the sort already
     * in use.
     */
    public String sortingPref;
    public AlertDialog hintDialog;
    public AlertDialog backupFailedDialog;

    @Override
    public void onBackPressed() {
        // The static flag is set before the task is finished and removed from recents, rather than
        // letting back return to an earlier screen.
        Welbezo.exiting = true;
        finishAndRemoveTask();
    }

    public EditText searchEditText;
    public ImageView clearFilterImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefsManager.fromActivity(this);
        analytics = new AnalyticsClient(this);

        // SCREENSHOT_LOCK defaults to true, so FLAG_SECURE, which blocks screenshots and hides the
        // window in recents, stays on unless the user turned it off; it is set before
        // setContentView.
        if(PrefsManager.preferences.getBoolean("SCREENSHOT_LOCK", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_home);
        keyRecycler = findViewById(R.id.key_recycler);
        appBar = findViewById(R.id.appBarLayout);
        clearFilterImage = findViewById(R.id.clear_filter_imageView);
        searchEditText = findViewById(R.id.search_editText);
        getStartedLayout = findViewById(R.id.get_started_layout);
        fabNavBar = findViewById(R.id.fab_nav_bar);
        View sortButtonLayout = findViewById(R.id.sort_button_layout);

        keyViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        // This activity is the observer, so onChanged runs with each new list while the activity
        // is at least started.
        keyViewModel.getAccounts().observe(this,  this);

        dateComparator = AccountComparator.INSTANCE;
        nameComparator = FavouriteFirstComparator.INSTANCE;
        sortingPref = PrefsManager.preferences.getString("SORTING_PREF", "SORT_BY_DATE");
        // Any stored value other than SORT_BY_NAME, including the default SORT_BY_DATE, selects
        // dateComparator.
        Comparator<? super Account> comparator =
                sortingPref.equals("SORT_BY_NAME") ? nameComparator : dateComparator;

        itemAnimator = keyRecycler.getItemAnimator();
        adapter = new AccountAdapter(comparator, this, this);
        keyRecycler.setLayoutManager(new SpeedyLinearLayoutManager(this));
        keyRecycler.setAdapter(adapter);
        keyRecycler.setNestedScrollingEnabled(false);
        // This activity is passed as the swipe listener, so left or right swipes call back here.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeActionCallback(NO_DRAG_DIRS, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this, this));
        itemTouchHelper.attachToRecyclerView(keyRecycler);


        // The bar's width is 0 until its first layout, so the pivot is set in a one-shot layout
        // listener, for example width 600 gives 600 - 100 = 500, five sixths of the way across;
        // the bar is then hidden and the listener removes itself so it runs only once.
        fabNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("HomeActivity", "Width:" + fabNavBar.getWidth());
                int pivotValue = fabNavBar.getWidth() - fabNavBar.getWidth() / 6;
                Log.d("HomeActivity", "Pivot:" + pivotValue);
                fabNavBar.setPivotX(pivotValue);
                fabNavBar.setVisibility(View.GONE);
                fabNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        addFab = findViewById(R.id.add_fab);

        LinearLayout newKeyButton = fabNavBar.findViewById(R.id.nav_new);
        LinearLayout accountDetails = fabNavBar.findViewById(R.id.nav_account);
        LinearLayout importKey = fabNavBar.findViewById(R.id.nav_import);

        addFab.setOnClickListener(new MenuToggleClickListener(this,
                newKeyButton,
                accountDetails,
                importKey));
        View newKeyHintLayout = getStartedLayout.findViewById(R.id.hint_add_key);
        View importKeyHintLayout = getStartedLayout.findViewById(R.id.hint_import_key);

        // The empty-state hints forward their clicks to the matching menu entries, so tapping a
        // hint acts like the menu item.
        newKeyHintLayout.setOnClickListener(new LayoutClickForwarder(newKeyButton));
        importKeyHintLayout.setOnClickListener(new ClickForwarder(importKey));

        newKeyButton.setOnClickListener(new AddKeyClickListener(this));
        accountDetails.setOnClickListener(new OpenAccountListener(this));
        importKey.setOnClickListener(new OpenImportKeyListener(this));


        // Starts false and is shared with the scroll listener as mutable state across scroll
        // events.
        AtomicBoolean shouldAnimate = new AtomicBoolean(false);
        View mainLayout = findViewById(R.id.main_nested_scrollview);
        mainLayout.setOnScrollChangeListener(new HomeScrollListener(this, shouldAnimate));

        clearFilterImage.setOnClickListener(new ClearSearchListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        sortButtonLayout.setOnClickListener(new SortingDialogClickListener(this));

        // Both dialogs come from the same helper; the flag separates the plain hint, shown from
        // onChanged, from the backup-failed variant.
        hintDialog = AppUtils.backupDialog(this, false);

        backupFailedDialog = AppUtils.backupDialog(this, true);
    }

    @Override
    public void onChanged(List<Account> allAccounts) {
        Log.d("HomeActivity", "onChanged()");
        if(allAccounts != null) {
            boolean containsNewKey = false;
            // The get-started layout shows only when the list is empty.
            getStartedLayout.setVisibility(
                    allAccounts.size() > 0 ? View.GONE : View.VISIBLE);

            if(allAccounts.size() > 0) {
                Log.d("HomeActivity", "Backup dir:" + prefs.getBackupDir());
                // The hint runs only while no backup folder is set. On the very first list with
                // accounts, LAST_HINT is 0 and FIRST_RUN is true, so FIRST_RUN is cleared and no
                // dialog appears. On the next list, LAST_HINT is still 0, so the dialog shows and
                // the time is stored. After that it shows again once a whole day has passed.
                if(prefs.getBackupDir() == null) {
                    long lastTimestamp = PrefsManager.preferences.getLong("LAST_HINT", 0L);
                    if(lastTimestamp != 0 || !PrefsManager.preferences.getBoolean("FIRST_RUN", true)) {
                        if(lastTimestamp == 0) {
                            hintDialog.show();
                            PrefsManager.editor.putLong("LAST_HINT", new Date().getTime());
                            PrefsManager.editor.commit();
                        } else {
                            long nowTimestamp = new Date().getTime();
                            lastTimestamp = PrefsManager.preferences.getLong("LAST_HINT", 0L);
                            // Math.abs lets a clock set backwards still count as time elapsed;
                            // TimeUnit.DAYS.convert truncates, so 23 hours gives 0 days and 25
                            // hours gives 1.
                            long timestampDifference = Math.abs(nowTimestamp - lastTimestamp);
                            long differenceDays = TimeUnit.DAYS.convert(timestampDifference, TimeUnit.MILLISECONDS);
                            if(differenceDays > 0) {
                                hintDialog.show();
                                PrefsManager.editor.putLong("LAST_HINT", new Date().getTime());
                                PrefsManager.editor.commit();

                            }
                        }
                    } else if (lastTimestamp == 0) {
                        PrefsManager.editor.putBoolean("FIRST_RUN", false);
                        PrefsManager.editor.commit();
                    }
                }
            }

            // With an empty adapter the whole list is loaded at once; a search query is cleared
            // first so the full list is not filtered.
            if(adapter.sortedList.size() == 0) {
                if(searchEditText.getText().length() > 0) {
                    searchEditText.setText("");
                }
                // setText fires the SearchTextWatcher, so the size is checked again before
                // replaceAll.
                if(adapter.sortedList.size() == 0) {
                    Log.d("HomeActivity", "Add all:"+allAccounts.size());
                    adapter.replaceAll(allAccounts);
                }
            } else {
                // Otherwise only accounts missing from both the shown list and the saved full list
                // are added; accounts that changed or vanished are not updated or removed here.
                for(Account singleAccount: allAccounts) {
                    if(adapter.sortedList.indexOf(singleAccount) == -1 && !adapter.accountList.contains(singleAccount)) {
                        adapter.addAccount(singleAccount);
                        containsNewKey = true;
                        Log.d("HomeActivity", "Add "+singleAccount);
                    }
                }
            }
            // Backup runs only when rows were added to an already filled list, not on the initial
            // load.
            if(containsNewKey) {
                autoBackup();
            }
        }
    }

    public void autoBackup() {
        PrefsManager prefsManager = PrefsManager.fromActivity(HomeActivity.this);
        // AUTO_BACKUP defaults to false; the backup's result LiveData is observed by
        // AutoBackupResultObserver for this activity.
        if (PrefsManager.preferences.getBoolean("AUTO_BACKUP", false)) {
            keyViewModel.startBackup(prefsManager.getBackupDir(),
                    prefsManager.getUserMail())
                    .observe(HomeActivity.this, new AutoBackupResultObserver(HomeActivity.this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showDeleteDialog(Account account, boolean shouldRestore) {
        // shouldRestore travels with the account into both button listeners of the dialog.
        AccountActionSource source = new AccountAction(this, account, shouldRestore);
        String accountName = account.getName();
        // Inflated with no parent because the dialog supplies the window that holds it.
        View popupView = getLayoutInflater().inflate(R.layout.dialog_delete_key, null);
        TextView title = popupView.findViewById(R.id.popup_title);
        TextView message = popupView.findViewById(R.id.popup_message);
        Button positiveButton = popupView.findViewById(R.id.popup_positive_button);
        Button negativeButton = popupView.findViewById(R.id.popup_negative_button);

        title.setText(getString(R.string.ask_delete_key) + ": " + accountName);
        message.setText(getString(R.string.ask_delete_key_long));
        // Not cancelable, so back and outside taps cannot dismiss it and one of the two buttons
        // must be used.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setView(popupView)
                        .setCancelable(false);
        AlertDialog confirmDialog = builder.create();
        positiveButton.setOnClickListener(new DeleteAccountListener(source, confirmDialog));

        negativeButton.setOnClickListener(new CancelDeleteListener(source, confirmDialog));

        confirmDialog.show();
    }

    @Override
    public void onUpdate(Account account) {
        // Request code 99 and the row's current index go out with the account; onActivityResult
        // uses both to put the edited account back in place.
        Intent intent = new Intent(HomeActivity.this, AddKeyActivity.class);
        intent.putExtra("mode_edit_key", account);
        intent.putExtra("INDEX_TO_EDIT", adapter.sortedList.indexOf(account));
        startActivityForResult(intent, 99);
    }

    @Override
    public void onFavouriteChanged(Account account, boolean favouriteNow) {
        // The index is looked up before the account's fields are changed, then used to refresh
        // that row.
        int index = adapter.sortedList.indexOf(account);
        account.setFavourite(favouriteNow);
        account.setPassword(AppUtils.decryptPassword(account.getPassword()));
        AccountViewModel.database.update(account);
        adapter.updateAccountAt(index, account);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 matches onUpdate. A missing index gives -1, and any index outside the current list is
        // ignored with no update and no backup.
        if(requestCode == 99) {
            if(resultCode == RESULT_OK) {
                Account updatedAccount = (Account) data.getSerializableExtra("ACCOUNT_UPDATE_RESULT");
                int index = data.getIntExtra("INDEX_TO_EDIT", -1);
                if(index >= 0 && index < adapter.sortedList.size()) {
                    Log.d("HomeActivity", "Update account: " + updatedAccount);
                    adapter.updateAccountAt(index, updatedAccount);
                    autoBackup();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's shown list when the activity is destroyed.
        adapter.sortedList.clear();

    }

    @Override
    public void onShare(Account account, String passwordText) {
        //create shared key object
        SharedKey sharedKey = new SharedKey(
                account, passwordText
        );

        String keyAsJson = new Gson().toJson(sharedKey);
        File resultFile = null;
        try {
            File tempFile =
                    File.createTempFile("shared_key", ".json");
            BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
            writer.write(keyAsJson);
            writer.close();

            String fileNameWithExtension = account.getName().replace(" ", "_") + ".txt";
            resultFile = CryptoUtils.encryptToFile(tempFile, fileNameWithExtension);
            tempFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // There is no file to share.
            return;
        }

        // The authority has to match the provider declared with the package name plus ".provider".
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", resultFile);
        Log.d("HomeActivity", "uri: " + uri);
        ShareCompat.IntentBuilder shareIntentBuilder =
                ShareCompat.IntentBuilder.from(this);
        shareIntentBuilder.setSubject("Shared key");
        shareIntentBuilder.setText(account.getName());
        // A generic application MIME type, with the account name as the share text.
        shareIntentBuilder.setType("application/*");
        shareIntentBuilder.setStream(uri);
        Intent shareIntent = shareIntentBuilder.getIntent();
        // Without the read grant the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        analytics.logEvent("share_key", null);
        startActivity(shareIntent);

    }

    @Override
    public void onSortSelected(String selected) {
        // Picking the sort already in use returns early, with no rebuild and no write.
        if(selected.equals(sortingPref
        )) {
            return;
        }
        Comparator<? super Account> comparator;
        comparator = selected.equals("SORT_BY_NAME") ? nameComparator : dateComparator;
        // The comparator is a constructor argument, so a new adapter is built for the new sort.
        AccountAdapter copy = new AccountAdapter(comparator, this, this);
        // The saved full list and the query go along, so clearing a search brings every key back.
        copy.accountList.addAll(adapter.accountList);
        copy.searchQuery = adapter.searchQuery;

        ArrayList<Account> accounts = new ArrayList<>();
        // Copies the rows now shown, which may be a filtered subset, through getAccount in display
        // order.
        for (int i = 0; i < adapter.sortedList.size(); i++) {
            accounts.add(adapter.getAccount(i));
        }
        copy.replaceAll(accounts);
        // Passing false to swapAdapter keeps the current views for the new adapter rather than
        // removing and recycling them all.
        keyRecycler.swapAdapter(copy, false);
        adapter = copy;


        // The choice is committed to preferences before the field is updated, so the next launch
        // opens with the same sort.
        PrefsManager.editor.putString("SORTING_PREF", selected);
        PrefsManager.editor.commit();
        sortingPref = selected;
        Log.d("HomeActivity", "Sorting update with: " + selected);
    }

    @Override
    public void onCopy(String password) {
        ClipboardManager clipboard =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Welbezo", password);
        // The copied toast appears only when the clipboard service was available and the clip was
        // set.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(HomeActivity.this, R.string.copied,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSendToPc(Account account) {
        Intent intent = new Intent(this, SendToPcActivity.class);
        // The account goes to SendToPcActivity as a serializable extra, the same way it goes to
        // the edit screen.
        intent.putExtra("ARG_SEND_KEY", account);
        startActivity(intent);
    }

    @Override
    public void onDelete(Account account) {
        // A delete from the row menu passes false, so no swiped row needs to be restored on
        // cancel.
        showDeleteDialog(account, false);
    }

    /**
     * The account a delete dialog acts on; shouldRestore puts a swiped row back when the dialog is
     * cancelled.
     */
    public static class AccountAction implements AccountActionSource {
        /**
         * Final fields hold the activity, account and restore flag for the dialog's listeners
         * through the AccountActionSource interface.
         */
        public final HomeActivity activity;
        public final Account account;
        public final boolean shouldRestore;

        public AccountAction(HomeActivity activity, Account account, boolean shouldRestore) {
            this.activity = activity;
            this.account = account;
            this.shouldRestore = shouldRestore;
        }
    }

}
