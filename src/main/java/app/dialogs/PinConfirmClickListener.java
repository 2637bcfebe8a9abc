/*
 * Handles the confirm button of SecondaryMethodDialog. When the PIN option is selected, it checks
 * the entered PIN and passes it to the listener; otherwise it reports that the user declined. This
 * class never dismisses the dialog itself.
 */
package app.dialogs;

import android.text.Editable;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final SecondaryMethodDialog dialog;
    public final RadioButton pinCheck;
    public final TextInputEditText pinInput;
    public final TextInputLayout pinLayout;

    public PinConfirmClickListener(final SecondaryMethodDialog dialog, final RadioButton pinCheck, final TextInputEditText pinInput, final TextInputLayout pinLayout) {
        this.dialog = dialog;
        this.pinCheck = pinCheck;
        this.pinInput = pinInput;
        this.pinLayout = pinLayout;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        if (pinCheck.isChecked()) {
            final Editable text = pinInput.getText();
            // The PIN needs at least five characters, e.g. "1234" shows the length error and
            // "12345" is accepted; null text counts as too short.
            if (text != null && text.length() >= 5) {
                // Disabling the error clears a message left from an earlier failed attempt.
                pinLayout.setErrorEnabled(false);
                dialog.listener.onPinConfirmed(text.toString());
            } else {
                pinLayout.setErrorEnabled(true);
                pinLayout.setError(dialog.getString(R.string.error_pin_length));
            }
        } else {
            // With the PIN option unchecked, the input is ignored and onDismissed is called.
            dialog.listener.onDismissed();
        }
    }
}
