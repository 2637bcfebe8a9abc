/*
 * Closes the TextInputDialog on click; it is bound to the negative button and reports no input to
 * the callback.
 */
package app.dialogs;

import android.view.View;

public final class InputDismissClickListener implements View.OnClickListener {

    public final TextInputDialog dialog;

    public InputDismissClickListener(final TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
