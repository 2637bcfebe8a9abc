/*
 * Back handler for the close button shown after an import finishes; it runs the detail screen's
 * normal back handling.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportDetailActivity;

public final class ImportDetailBackListener implements View.OnClickListener {

    public final ImportDetailActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public ImportDetailBackListener(ImportDetailActivity activity) {
        this.activity = activity;
    }
}
