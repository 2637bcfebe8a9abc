/*
 * Click handler that opens SettingsActivity on its backup settings, passed as the SETTINGS_TYPE
 * extra, and then dismisses the dialog it was built with. The activity is started first, then the
 * dialog closes.
 */
package f.d.h.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbezo.views.SettingsActivity;

import androidx.appcompat.app.AlertDialog;

public final class BackupSettingsListener implements View.OnClickListener {
	public final Activity activity;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra("SETTINGS_TYPE", "BACKUP_SETTINGS");
		activity.startActivity(intent);
		dialog.dismiss();
	}

	public BackupSettingsListener(Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
