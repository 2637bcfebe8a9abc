package app.ui.listeners;

import android.view.View;

import com.welbezo.views.SettingsActivity;

/**
 * Shares the user's public ID as plain text. The first parameter is the subject line, and the ID
 * itself is the body.
 */
public final class ShareWelbezoIdClickListener implements View.OnClickListener {

   public final SettingsActivity activity;

   public ShareWelbezoIdClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      SettingsActivity settingsActivity = activity;
      e.i.b.v shareBuilder = new e.i.b.v(settingsActivity);
      shareBuilder.a.putExtra("android.intent.extra.SUBJECT", "Welbezo ID");
      // publicId is read at click time from the settings activity, so its current value is shared.
      shareBuilder.c(settingsActivity.publicId);
      shareBuilder.a.setType("text/plain");
      settingsActivity.startActivity(shareBuilder.a());
   }
}
