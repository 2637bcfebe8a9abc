/*
 * Opens an email-input dialog titled for the pro account and wires its confirmation to a
 * PurchaseClickHandler for the same purchase activity, then logs a "get_pro" analytics event. The
 * title, description and callback are assigned before the transaction is committed, so they are
 * already in place when the dialog is created.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import app.dialogs.TextInputDialog;

public final class ProAccountClickListener implements View.OnClickListener {

   public final PurchaseActivity activity;

   public ProAccountClickListener(PurchaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      TextInputDialog dialog = TextInputDialog.newInstance(TextInputDialog.TYPE_EMAIL);

      dialog.title = activity.getString(R.string.pro_account);
      dialog.description = activity.getString(R.string.pro_account_description);
      dialog.callback = new PurchaseClickHandler(activity);

      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // The dialog is added through a fragment transaction, with its current tag as the tag.
      // commit only schedules the add, so the dialog appears after this method returns and after
      // the analytics event below is logged.
      transaction.add(dialog, dialog.getTag());
      transaction.commit();

      FirebaseAnalytics.getInstance(activity).logEvent("get_pro", null);
      Log.d("AnalyticsClient", "Logged event: get_pro");
   }
}
