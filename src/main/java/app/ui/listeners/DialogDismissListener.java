package app.ui.listeners;

import android.view.View;

/**
 * Dismisses the given dialog on click.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final e.b.c.h_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogDismissListener(e.b.c.h_2 dialog) {
        this.dialog = dialog;
    }
}
