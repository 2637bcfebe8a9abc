/*
 * Exports a backup for the stored user mail and offers it through a share intent aimed at one
 * specific package, with read access granted through a FileProvider URI. If no mail is stored, or
 * no app can handle the intent, it only shows a long snackbar anchored on the home screen's add
 * button. The analytics event is logged only after startActivity returns without throwing.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.welbezo.R;
import com.welbezo.views.HomeActivity;

import java.io.File;

public final class BackupShareClickListener implements View.OnClickListener {

   public final HomeActivity activity;

   public BackupShareClickListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The "NO_MAIL" value marks an unset mail, and in that case exportBackup is not called at
      // all, so no backup file is produced.
      if (activity.prefs.getUserMail().equals("NO_MAIL")) {
         Snackbar.make(activity.addFab, activity.getString(R.string.error_empty_mail), Snackbar.LENGTH_LONG).show();
      } else {
         File path = activity.keyViewModel.exportBackup(activity.prefs.getUserMail());
         // The authority is the package name plus ".provider", and it has to match a declared
         // FileProvider, since getUriForFile throws IllegalArgumentException for an unknown
         // authority.
         Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", path);

         Log.d("HomeActivity", "uri: " + uri);
         ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity);
         shareBuilder.setText("Upload backup");
         shareBuilder.setType("application/com.welbezo");
         shareBuilder.setStream(uri);
         // The read-URI flag lets the receiving app open the content URI. setPackage limits
         // delivery to one app, so if that app is absent startActivity throws the
         // ActivityNotFoundException handled below.
         Intent sendIntent = shareBuilder.getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                 .setPackage("com.google.android.apps.docs");
         try {
            activity.startActivity(sendIntent);
            activity.analytics.logEvent("upload_backup_to_drive", null);
         } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Snackbar.make(activity.addFab, activity.getString(R.string.app_not_installed), Snackbar.LENGTH_LONG).show();
            Log.d("HomeActivity", "No Intent available to handle action");
         }
      }
   }
}
