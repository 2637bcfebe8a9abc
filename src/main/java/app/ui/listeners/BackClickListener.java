/*
 * Click handler that runs the import detail screen's normal back handling, the same as pressing
 * the system back button.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.ImportDetailActivity;

public final class BackClickListener implements View.OnClickListener {

    public final ImportDetailActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener(ImportDetailActivity activity) {
        this.activity = activity;
    }
}
