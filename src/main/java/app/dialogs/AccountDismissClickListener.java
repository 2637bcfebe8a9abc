/*
 * Closes the ImportedKeyDialog it was built with when the bound view is clicked, without notifying
 * any listener.
 */
package app.dialogs;

import android.view.View;

public final class AccountDismissClickListener implements View.OnClickListener {

    public final ImportedKeyDialog dialog;

    public AccountDismissClickListener(final ImportedKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
