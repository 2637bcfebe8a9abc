/*
 * Opens a SortDialog that receives the home activity's current sorting preference as its
 * "ARG_DEFAULT_SORTING" argument.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.welbezo.views.HomeActivity;

import app.dialogs.SortDialog;

public final class SortingDialogClickListener implements View.OnClickListener {

   public final HomeActivity activity;

   public SortingDialogClickListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // sortingPref is read on each click and a new dialog instance is created every time, so the
      // dialog always starts from the latest stored sorting value.
      String sorting = activity.sortingPref;
      SortDialog dialog = new SortDialog();
      Bundle args = new Bundle();
      args.putString("ARG_DEFAULT_SORTING", sorting);
      dialog.setArguments(args);
      dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
   }
}
