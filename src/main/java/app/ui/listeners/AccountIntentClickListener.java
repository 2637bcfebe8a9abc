/*
 * Starts a fixed Intent from the given account activity whenever the attached view is clicked.
 * Both the activity and the Intent are captured once, at construction, and reused on every click.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AccountActivity;

public final class AccountIntentClickListener implements View.OnClickListener {

   public final AccountActivity accountActivity;

   public final Intent intent;

   public AccountIntentClickListener(AccountActivity accountActivity, Intent intent) {
      this.accountActivity = accountActivity;
      this.intent = intent;
   }

   @Override
   public final void onClick(View v) {
      accountActivity.startActivity(intent);
   }
}
