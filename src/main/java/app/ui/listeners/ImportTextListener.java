/*
 * Opens the import screen's file picker for text/plain files only, under request code 998.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportKeyActivity;

public final class ImportTextListener implements View.OnClickListener {

    public final ImportKeyActivity activity;

    @Override
    public final void onClick(View view) {
        activity.openFilePicker("text/plain", 998);
    }

    public ImportTextListener(ImportKeyActivity activity) {
        this.activity = activity;
    }
}
