/*
 * Validates the custom field name typed in CreateFieldDialog and, if it is not empty, passes it
 * with the hidden checkbox state to the dialog's callback and closes the dialog.
 */
package app.dialogs;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

public final class FieldNameConfirmClickListener implements View.OnClickListener {
    public final CreateFieldDialog dialog;
    public final TextInputLayout layout;
    public final CheckBox checkBox;

    public FieldNameConfirmClickListener(final CreateFieldDialog dialog, final TextInputLayout layout, final CheckBox checkBox) {
        this.dialog = dialog;
        this.layout = layout;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        final String fieldName = dialog.nameInput.getText().toString();
        // No trimming is done, so a name of only spaces such as "  " passes; an empty name shows
        // an error and leaves the dialog open.
        if (fieldName.isEmpty()) {
            layout.setError(dialog.getString(R.string.error_empty_field_name));
        } else {
            dialog.callback.onFieldCreated(fieldName, checkBox.isChecked());
            dialog.dismiss();
        }
    }
}
