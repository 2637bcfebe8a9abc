/*
 * Copies a suggestion chip's label into the CreateFieldDialog name input when the chip is tapped,
 * replacing any text already there.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HintFillClickListener implements View.OnClickListener {

    public final CreateFieldDialog dialog;
    public final TextView label;

    public HintFillClickListener(final CreateFieldDialog dialog, final TextView label) {
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // Filling only sets the text; the user must still press confirm to submit.
        dialog.nameInput.setText(label.getText());
    }
}
