/*
 * Checks the ID typed in AccountDetailSheet and, once it is long enough, asks the sheet's listener
 * to share the sheet's account with that ID, then closes the sheet.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

public final class IdConfirmClickListener implements View.OnClickListener {

    public final AccountDetailSheet dialog;
    public final EditText input;
    public final TextInputLayout layout;

    public IdConfirmClickListener(final AccountDetailSheet dialog, final EditText input, final TextInputLayout layout) {
        this.dialog = dialog;
        this.input = input;
        this.layout = layout;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        final String confirmId = input.getText().toString().trim();
        // Surrounding spaces are trimmed first, so " 123456789 " counts as 9 characters and is
        // rejected; any trimmed length of 10 or more is accepted.
        if (confirmId.isEmpty() || confirmId.length() < 10) {
            layout.setError(dialog.getString(R.string.error_empty_id));
        } else {
            dialog.listener.onShare(dialog.account, confirmId);
            dialog.dismiss();
        }
    }
}
