package f.d.h.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbezo.views.SettingsActivity;

import e.b.c.h_2;
import e.b.c.s;

/**
 * Opens the settings screen on its backup page, then dismisses the dialog this listener was
 * attached to.
 */
public final class BackupSettingsListener implements View.OnClickListener {
	public final Activity activity;
	public final h_2 dialog;

	@Override
	public final void onClick(View view) {
		Activity activity = this.activity;
		s dialog = this.dialog;
		Intent intent = new Intent(activity, SettingsActivity.class);
		// The settings screen reads this extra to pick which settings page to show.
		intent.putExtra("SETTINGS_TYPE", "BACKUP_SETTINGS");
		activity.startActivity(intent);
		dialog.dismiss();
	}

	public BackupSettingsListener(Activity activity, h_2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
