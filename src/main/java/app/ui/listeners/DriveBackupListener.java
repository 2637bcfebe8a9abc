/*
 * Exports a backup file for the saved user email and passes it to one specific app through a share
 * intent. The email check comes first because the export takes the email as input, and the literal
 * NO_MAIL marks that none is stored. The file is exposed through a FileProvider content URI, with
 * read permission granted to the receiving app.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.welbezo.R;
import com.welbezo.views.SettingsActivity;

import java.io.File;

public final class DriveBackupListener implements View.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {

        // Check if user has email
        if (activity.prefs.getUserMail().equals("NO_MAIL")) {
            activity.showSnackbar(R.string.error_empty_mail);
        } else {

            File backup = activity.backupViewModel.exportBackup(activity.prefs.getUserMail());

            // The authority must match a declared FileProvider authority, package name plus
            // ".provider", or getUriForFile throws IllegalArgumentException.
            Uri fileUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", backup);
            Log.d("BackupActivity", "uri: " + fileUri);

            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
            builder.setText("Upload backup");
            builder.setType("application/com.welbezo");

            builder.setStream(fileUri);
            // setPackage limits the intent to the app with that package; if it is not installed,
            // startActivity throws ActivityNotFoundException, which is caught below.
            Intent shareIntent = builder.getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setPackage("com.google.android.apps.docs");
            try {
                // The event is logged before the launch, so it is recorded even when the launch
                // fails.
                activity.analytics.logEvent("upload_backup_to_drive", null);
                activity.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                activity.showSnackbar(R.string.app_not_installed);
                Log.d("BackupActivity", "No Intent available to handle action");
            }
        }

    }

    public DriveBackupListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
