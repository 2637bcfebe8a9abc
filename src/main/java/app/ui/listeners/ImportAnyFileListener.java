package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportKeyActivity;

/**
 * Opens the picker for any application file type; request code 997 marks this source.
 */
public final class ImportAnyFileListener implements View.OnClickListener {

    public final ImportKeyActivity activity;

    @Override
    public final void onClick(View view) {
        activity.openFilePicker("application/*", 997);
    }

    public ImportAnyFileListener(ImportKeyActivity activity) {
        this.activity = activity;
    }
}
