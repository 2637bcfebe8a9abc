/*
 * Compares the entered PIN with a pending value held by a view model; on a match it completes the
 * requested action and finishes with RESULT_OK. In the pro-login scope it upgrades the current
 * user or creates one. Otherwise it imports the current backup's accounts and saves the backup's
 * public ID in preferences. While the check runs, the progress bar shows and both buttons are
 * disabled.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.billing.PrefsManager;
import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import com.welbezo.Welbezo;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.views.TwoFactorActivity;

import f.c.a.d.AppUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Processes the PIN code input and compares it to the locally stored PIN code
 */
public final class TwoFactorConfirmListener implements View.OnClickListener {

    public final TwoFactorActivity activity;

    public TwoFactorConfirmListener(TwoFactorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean success = false;
        String pinCode = this.activity.pinInput.getText().toString();

        if (!pinCode.isEmpty()) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.pinLayout.setError(null);
            this.activity.okButton.setEnabled(false);
            this.activity.cancelButton.setEnabled(false);

            // The scope string selects which view model's pendingId the PIN is checked against.
            if (activity.scope.equals("SCOPE_LOGIN_PRO")) {
                UserViewModel authViewModel = activity.authViewModel;
                if (!pinCode.isEmpty() && pinCode.equals(authViewModel.pendingId)) {
                    // A current user is upgraded in place; without one, a new user is created from
                    // the same email and token.
                    if (UserViewModel.currentUser != null) {
                        authViewModel.upgradeToPro(activity.email, activity.token);
                    } else {
                        authViewModel.createUser(activity.email, true, activity.token);
                    }
                    success = true;
                }
            } else {
                AccountViewModel viewModel = this.activity.viewModel;
                boolean pro = UserViewModel.currentUser.isPro();
                if (!pinCode.isEmpty() && pinCode.equals(viewModel.pendingId)) {
                    // The backup's list is reversed in place before the import, so its last entry
                    // is added first.
                    List<Account> accounts = AccountViewModel.currentBackup.getAccounts();
                    Collections.reverse(accounts);
                    for (Account account : accounts) {
                        LiveData<List<Account>> storedAccounts = AccountViewModel.database.accounts;
                        // Skip accounts that already exist locally with the same username and password
                        boolean exists = false;
                        if (storedAccounts != null) {
                            // Every imported account is checked against every stored one,
                            // decrypting both passwords for each pair.
                            Iterator<Account> iterator = storedAccounts.getValue().iterator();
                            while (iterator.hasNext()) {
                                Account stored = iterator.next();
                                // Passwords are decrypted on both sides before comparing, so
                                // stored and imported values are compared in the same form.
                                String storedPassword = AppUtils.decryptPassword(stored.getPassword());
                                String importedPassword = AppUtils.decryptPassword(account.getPassword());
                                if (stored.getUsername().equals(account.getUsername())
                                        && storedPassword.equals(importedPassword)) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        // Example: if a stored account has username "user1" and the same decrypted
                        // password as an imported "user1", the import is skipped, even when the
                        // account names differ.
                        if (exists) {
                            continue;
                        }
                        // Custom fields are carried over only for pro users; otherwise the account
                        // is added without them by the call below.
                        if (account.getCustomFieldList() != null && pro) {
                            viewModel.addAccountWithFields(account.getUsername(),
                                    AppUtils.decryptPassword(account.getPassword()), account.getName(),
                                    account.getCustomFieldList());
                            continue;
                        }
                        viewModel.addAccount(account.getUsername(),
                                AppUtils.decryptPassword(account.getPassword()), account.getName());
                    }
                    // The public ID is written only when it is present and non-empty; otherwise
                    // the stored value is not overwritten.
                    if (AccountViewModel.currentBackup.getPublicID() != null
                            && !AccountViewModel.currentBackup.getPublicID().isEmpty()) {
                        PrefsManager.fromContext(Welbezo.baseContext, "views.HomeActivity");
                        String publicID = AccountViewModel.currentBackup.getPublicID();
                        // Written under the PUBLIC_ID key through PrefsManager's static editor,
                        // which is used right after fromContext.
                        PrefsManager.editor.putString("PUBLIC_ID", publicID);
                        PrefsManager.editor.commit();
                    }
                    success = true;
                }
            }
            // On success the screen closes at once, so the buttons are left disabled.
            if (success) {
                this.activity.progressBar.setVisibility(View.INVISIBLE);
                this.activity.setResult(Activity.RESULT_OK, null);
                this.activity.finish();
                return;
            }
            // On a mismatch, the progress bar is hidden and both buttons are enabled again for
            // another attempt.
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            this.activity.okButton.setEnabled(true);
            this.activity.cancelButton.setEnabled(true);
        }
        this.activity.pinLayout.setError(this.activity.getString(
                R.string.error_empty_pin));
    }

}
