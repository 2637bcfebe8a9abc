/*
 * Passes the captured value to the ImportedKeyDialog listener's onValueCopied on click; the dialog
 * stays open, and the listener decides what copying does.
 */
package app.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

public final class ValueCopyClickListener implements View.OnClickListener {
    public final ImportedKeyDialog dialog;
    public final String value;

    public ValueCopyClickListener(final ImportedKeyDialog dialog, final String value) {
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        dialog.listener.onValueCopied(value);
    }
}
