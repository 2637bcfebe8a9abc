/*
 * Opens the import screen's file picker for text/csv files only, under request code 999.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportKeyActivity;

public final class ImportCsvListener implements View.OnClickListener {

    public final ImportKeyActivity activity;

    @Override
    public final void onClick(View view) {
        activity.openFilePicker("text/csv", 999);
    }

    public ImportCsvListener(ImportKeyActivity activity) {
        this.activity = activity;
    }
}
