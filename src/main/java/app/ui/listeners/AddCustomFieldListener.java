/*
 * Handles the add-custom-field button on the add-key screen. A user whose record reports pro gets
 * a field-creation dialog. Anyone else, including when no user has been loaded, is sent to the
 * purchase screen, and the tap is logged as an analytics event.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbezo.models.User;
import com.welbezo.views.AddKeyActivity;
import com.welbezo.views.PurchaseActivity;

import app.dialogs.CreateFieldDialog;

public final class AddCustomFieldListener implements View.OnClickListener {

    public final AddKeyActivity activity;

    @Override
    public final void onClick(View view) {
        AddKeyActivity addKeyActivity = activity;
        User user = addKeyActivity.currentUser;

        // A null currentUser counts as not pro, so the purchase screen opens instead of the
        // dialog.
        if (user != null && user.isPro()) {
            Fragment dialog = new CreateFieldDialog();

            FragmentManager fragmentManager = addKeyActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The dialog is added as a fragment with no container view; getTag() on a fragment not
            // yet added returns null, so it goes in untagged.
            transaction.add(dialog, dialog.getTag());
            transaction.commit();

        } else {
            addKeyActivity.startActivity(new Intent(addKeyActivity, PurchaseActivity.class));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(addKeyActivity);
            // The event is logged after the purchase screen is started and carries no parameters.
            analytics.logEvent("add_custom_field", null);
            Log.d("AnalyticsClient", "Logged event: add_custom_field");
        }
    }

    public AddCustomFieldListener(AddKeyActivity activity) {
        this.activity = activity;
    }
}
