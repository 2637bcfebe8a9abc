/*
 * Shows the CSV import help dialog on the import screen, creating a fresh dialog instance for each
 * tap.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportKeyActivity;

import app.dialogs.BrowserTutorialDialog;

public final class CsvHelpDialogListener implements View.OnClickListener {

    public final ImportKeyActivity activity;

    @Override
    public final void onClick(View view) {
        BrowserTutorialDialog dialog = new BrowserTutorialDialog();
        // getTag() of a fragment not yet added is null, so the dialog is shown without a tag.
        dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
    }

    public CsvHelpDialogListener(ImportKeyActivity activity) {
        this.activity = activity;
    }
}
