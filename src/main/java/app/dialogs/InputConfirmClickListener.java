/*
 * Validates the text in TextInputDialog according to the dialog's type, and either reports it to
 * the callback and closes the dialog or shows an error under the input.
 */
package app.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

import java.util.regex.Matcher;

public final class InputConfirmClickListener implements View.OnClickListener {

    public final TextInputDialog dialog;
    public final TextInputEditText input;
    public final TextInputLayout layout;

    public InputConfirmClickListener(final TextInputDialog dialog, final TextInputEditText input, final TextInputLayout layout) {
        this.dialog = dialog;
        this.input = input;
        this.layout = layout;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        final String text = input.getText().toString();
        final Matcher matcher = TextInputDialog.EMAIL_PATTERN.matcher(text);
        // Zero means no error; any other value is a string resource ID to display.
        int error = 0;
        if (text.isEmpty()) {
            // For empty input, the message depends on type: field-name dialogs get the empty
            // field-name message, and every other type gets the mail message.
            error = dialog.type == TextInputDialog.TYPE_FIELD_NAME ? R.string.error_empty_field_name : R.string.error_empty_mail;
        } else if (dialog.type == TextInputDialog.TYPE_EMAIL && !matcher.find()) {
            error = R.string.error_empty_mail;
        } else {
            dialog.callback.onInputConfirmed(text);
            dialog.dismiss();
        }

        if (error != 0) {
            layout.setError(dialog.getString(error));
        }
    }
}
