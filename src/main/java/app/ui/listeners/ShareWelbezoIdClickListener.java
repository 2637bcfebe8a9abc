/*
 * Shares the settings activity's publicId as plain text with a fixed subject. The send intent is
 * built with ShareCompat and started directly, without a chooser.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.app.ShareCompat;

import com.welbezo.views.SettingsActivity;

public final class ShareWelbezoIdClickListener implements View.OnClickListener {

   public final SettingsActivity activity;

   public ShareWelbezoIdClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity);
      shareBuilder.setSubject("Welbezo ID");
      // publicId is read when the click happens, not when the listener is created, so a value set
      // after the listener is attached is still the one shared.
      shareBuilder.setText(activity.publicId);
      shareBuilder.setType("text/plain");
      activity.startActivity(shareBuilder.getIntent());
   }
}
