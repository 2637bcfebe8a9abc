/*
 * Opens an email-type text input dialog for the pro login. Before adding it to the activity's
 * fragment manager in a new transaction, it fills in the dialog's title, description and
 * verification callback.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialogs.TextInputDialog;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

/**
 * Shows the modal (TextInputDialog) for entering a "Pro" login
 */
public final class PurchaseProClickListener implements View.OnClickListener {

    public final PurchaseActivity activity;

    public PurchaseProClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TextInputDialog dialog = TextInputDialog.newInstance(TextInputDialog.TYPE_EMAIL);

        dialog.title = this.activity.getString(R.string.login_pro);
        dialog.description = this.activity.getString(R.string.login_pro_descript);
        // The callback is set before the transaction commits, so it is in place before the dialog
        // can be shown.
        dialog.callback = new PurchaseVerificationListener(this.activity);
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // getTag returns null for a fragment that has not been added yet, so the dialog is added
        // without a tag.
        transaction.add(dialog, dialog.getTag());
        transaction.commit();
    }

}
