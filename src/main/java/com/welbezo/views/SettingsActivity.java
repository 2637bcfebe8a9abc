/*
 * Builds one of two settings pages by inflating generic rows into the root layout. The backup page
 * holds the folder, mail address, backup now, automatic backup and drive upload rows. The general
 * page holds screenshot lock, unlock method, sharing the public id and contact. Backup rows route
 * clicks through onClick and the others through their own listeners. Results come back through
 * onActivityResult, onInputConfirmed, onPinConfirmed or onDismissed, and settings are committed at
 * once through the static PrefsManager.editor.
 */
package com.welbezo.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.welbezo.R;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.backend.AnalyticsClient;
import app.billing.PrefsManager;
import app.credentials.CredentialType;
import app.dialogs.SecondaryMethodDialog;
import app.dialogs.TextInputDialog;
import app.ui.listeners.AutoBackupListener;
import app.ui.listeners.BackupResultObserver;
import app.ui.listeners.ContactEmailListener;
import app.ui.listeners.DriveBackupListener;
import app.ui.listeners.ScreenshotLockListener;
import app.ui.listeners.ShareWelbezoIdClickListener;
import app.ui.listeners.UnlockMethodDialogListener;

import java.util.UUID;

/**
 * Settings screen. The SETTINGS_TYPE extra picks the page: BACKUP_SETTINGS shows the backup
 * settings, anything else the general settings.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,
        TextInputDialog.InputCallback, SecondaryMethodDialog.Listener {

    /**
     * Request code that onActivityResult matches to the folder picker's result.
     */
    public static final int BACKUP_DIR_CODE = 992;

    public PrefsManager prefs;
    public AccountViewModel backupViewModel;
    public UserViewModel userViewModel;
    public AnalyticsClient analytics;
    public String publicId;
    /**
     * onPinConfirmed and onDismissed both dismiss what this holds, so it must hold the open dialog
     * when those callbacks arrive; onClick sets it only for the mail dialog.
     */
    public DialogFragment popupFragment;
    /**
     * The backup rows stay null on the general page. onClick compares views by identity, so it
     * acts only on the rows it was registered on.
     */
    public CompoundButton autoBackupSwitch;
    public View backupDirItem;
    public View backupMailItem;
    public View backupNowItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Preferences are opened under the name "views.HomeActivity"; later reads here go through
        // PrefsManager.preferences and writes through PrefsManager.editor.
        prefs = PrefsManager.fromContext(this, "views.HomeActivity");
        backupViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        analytics = new AnalyticsClient(this);
        // As in ImportKeyActivity: the id is made once and kept, so keys shared to it can be
        // imported later.
        publicId = prefs.getPublicId();
        // Only the "NO_ID" value triggers a new random UUID; any other stored id is reused as it
        // is.
        if (publicId.equals("NO_ID")) {
            publicId = UUID.randomUUID().toString();
            PrefsManager.editor.putString("PUBLIC_ID", publicId);
            // commit writes synchronously, so the id is stored before the page is built.
            PrefsManager.editor.commit();
        }

        LinearLayout root = findViewById(R.id.root);
        TextView title = findViewById(R.id.title);
        // A missing extra gives null, which fails this equals, so the general page is the default.
        if ("BACKUP_SETTINGS".equals(getIntent().getStringExtra("SETTINGS_TYPE"))) {
            title.setText(R.string.backup);
            backupDirItem = createSettingItem(R.layout.item_settings, R.string.settings_backup_folder, R.string.settings_backup_folder_descr);
            backupMailItem = createSettingItem(R.layout.item_settings, R.string.backup_via_mail, R.string.settings_backup_mail_descr);
            backupNowItem = createSettingItem(R.layout.item_settings, R.string.settings_backup_now, R.string.settings_backup_now_descr);
            View autoBackupItem = createSettingItem(R.layout.item_settings_switch, R.string.settings_auto_backup, R.string.settings_auto_backup_descr);
            View driveItem = createSettingItem(R.layout.item_settings, R.string.upload_to_drive, R.string.settings_upload_to_drive_descr);
            root.addView(backupDirItem);
            root.addView(backupMailItem);
            root.addView(backupNowItem);
            root.addView(autoBackupItem);
            root.addView(driveItem);
            // The switch lives inside the inflated row and is found by the shared setting_switch
            // id.
            autoBackupSwitch = autoBackupItem.findViewById(R.id.setting_switch);
            // The stored state is set before the listener is attached, so this first setChecked
            // does not trigger AutoBackupListener.
            setupAutoBackup();
            autoBackupSwitch.setOnCheckedChangeListener(new AutoBackupListener(this));
            backupDirItem.setOnClickListener(this);
            backupMailItem.setOnClickListener(this);
            backupNowItem.setOnClickListener(this);
            driveItem.setOnClickListener(new DriveBackupListener(this));
        } else {
            title.setText(R.string.settings);
            View screenshotItem = createSettingItem(R.layout.item_settings_switch, R.string.settings_screenshot_lock, R.string.settings_screenshot_lock_descr);
            View unlockItem = createSettingItem(R.layout.item_settings, R.string.secondary_method, R.string.settings_secondary_method_descr);
            View shareIdItem = createSettingItem(R.layout.item_settings, R.string.settings_share_welbezo_id, R.string.settings_share_welbezo_id_descr);
            View contactItem = createSettingItem(R.layout.item_settings, R.string.settings_contact, R.string.settings_contact_descr);
            root.addView(screenshotItem);
            root.addView(unlockItem);
            root.addView(shareIdItem);
            root.addView(contactItem);
            CompoundButton screenshotSwitch = screenshotItem.findViewById(R.id.setting_switch);
            // On unless stored as off, as HomeActivity reads it.
            screenshotSwitch.setChecked(PrefsManager.preferences.getBoolean("SCREENSHOT_LOCK", true));
            // Attached after setChecked for the same reason: restoring the stored value must not
            // fire ScreenshotLockListener.
            screenshotSwitch.setOnCheckedChangeListener(new ScreenshotLockListener(this));
            // The user object is handed over as it is when the page is built.
            unlockItem.setOnClickListener(new UnlockMethodDialogListener(this, UserViewModel.currentUser));
            shareIdItem.setOnClickListener(new ShareWelbezoIdClickListener(this));
            contactItem.setOnClickListener(new ContactEmailListener(this));
        }
    }

    public final View createSettingItem(int layout, int title, int desc) {
        // Inflated without a parent, so the row's own root layout parameters are dropped and root
        // applies its defaults on addView.
        View item = getLayoutInflater().inflate(layout, null);
        TextView titleView = item.findViewById(R.id.setting_title);
        TextView descView = item.findViewById(R.id.setting_description);
        titleView.setText(title);
        descView.setText(desc);
        return item;
    }

    @Override
    public void onClick(View view) {
        if (view == backupDirItem) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The persistable grant lets automatic backups write there after a restart.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The chosen tree comes back in onActivityResult under BACKUP_DIR_CODE.
            startActivityForResult(intent, BACKUP_DIR_CODE);
        } else if (view == backupMailItem) {
            popupFragment = TextInputDialog.newInstance(TextInputDialog.TYPE_EMAIL);
            // The entered address arrives in onInputConfirmed.
            popupFragment.show(getSupportFragmentManager(), popupFragment.getTag());
        } else if (view == backupNowItem) {
            // Same call as HomeActivity's automatic backup.
            backupViewModel.startBackup(prefs.getBackupDir(), prefs.getUserMail())
                    .observe(this, new BackupResultObserver(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BACKUP_DIR_CODE && resultCode == RESULT_OK) {
            // With RESULT_OK the picker's intent carries the tree URI as its data.
            Uri treeUri = data.getData();
            // Only the read and write flags may be passed here; the persistable flag was already
            // requested on the picker intent.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // A folder cannot be written as a file: the backup document is made in it once, and
            // BACKUP_DIR keeps that document, which every backup then overwrites.
            DocumentFile backupFile = DocumentFile.fromTreeUri(this, treeUri)
                    .createFile("application/com.welbezo", "Welbezo_backup.kfy");
            // createFile returns null when the provider cannot make the document; in that case
            // nothing is stored and the earlier BACKUP_DIR stays.
            if (backupFile == null) {
                showSnackbar(R.string.error_backup);
                return;
            }
            // Picking a folder again creates a new document and replaces the stored URI.
            PrefsManager.editor.putString("BACKUP_DIR", backupFile.getUri().toString());
            PrefsManager.editor.commit();
        }
    }

    @Override
    public void onInputConfirmed(String input) {
        // The address is stored as entered under USER_MAIL and committed synchronously.
        PrefsManager.editor.putString("USER_MAIL", input);
        PrefsManager.editor.commit();
    }

    @Override
    public void onPinConfirmed(String enteredPin) {
        // The master PIN method is saved with the entered PIN before the dialog held in
        // popupFragment is closed.
        userViewModel.updateUnlockSettings(CredentialType.MASTER_PIN, enteredPin);
        popupFragment.dismiss();
    }

    @Override
    public void onDismissed() {
        // The master PIN was not chosen, so the device credentials unlock the app.
        userViewModel.updateUnlockSettings(CredentialType.SYSTEM_CREDENTIALS, null);
        popupFragment.dismiss();
    }

    public void setupAutoBackup() {
        // Automatic backup is off unless it is stored as on.
        autoBackupSwitch.setChecked(PrefsManager.preferences.getBoolean("AUTO_BACKUP", false));
    }

    public final void showSnackbar(int msg) {
        // The snackbar is anchored to the same root layout that holds the rows.
        Snackbar.make(findViewById(R.id.root), getString(msg), Snackbar.LENGTH_LONG).show();
    }
}
