/*
 * Click handler tied to one AlertDialog; any click on the view it is set on dismisses that dialog.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
