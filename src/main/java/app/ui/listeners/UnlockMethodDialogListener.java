/*
 * Opens the secondary-unlock-method dialog from settings. It preselects the user's current method,
 * or system credentials when no user was passed in. The method reaches the dialog as its string
 * form under ARG_DEFAULT_METHOD, and the dialog is kept in the activity's popupFragment before it
 * is shown.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.welbezo.models.User;
import com.welbezo.views.SettingsActivity;

import app.credentials.CredentialType;
import app.dialogs.SecondaryMethodDialog;

public final class UnlockMethodDialogListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final User user;

    @Override
    public final void onClick(View view) {
        CredentialType currentMethod;
        if (user != null) {
            currentMethod = user.getSecondaryUnlockMethod();
        } else {
            currentMethod = CredentialType.SYSTEM_CREDENTIALS;
        }

        SecondaryMethodDialog dialog = new SecondaryMethodDialog();
        Bundle args = new Bundle();
        // The enum travels as its toString() text, so the dialog must read ARG_DEFAULT_METHOD back
        // as a String.
        args.putSerializable("ARG_DEFAULT_METHOD", currentMethod.toString());
        dialog.setArguments(args);
        activity.popupFragment = dialog;

        // The tag comes from popupFragment, which is this same dialog and has a null tag until it
        // is added.
        dialog.show(activity.getSupportFragmentManager(), activity.popupFragment.getTag());
    }

    public UnlockMethodDialogListener(SettingsActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }
}
