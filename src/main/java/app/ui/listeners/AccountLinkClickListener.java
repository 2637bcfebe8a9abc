/*
 * Holds an account activity and an Intent built by the caller. Each click on the view this
 * listener is attached to asks that activity to launch the same Intent again.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AccountActivity;

public final class AccountLinkClickListener implements View.OnClickListener {

   public final AccountActivity accountActivity;

   public final Intent intent;

   public AccountLinkClickListener(AccountActivity accountActivity, Intent intent) {
      this.accountActivity = accountActivity;
      this.intent = intent;
   }

   @Override
   public final void onClick(View v) {
      accountActivity.startActivity(intent);
   }
}
