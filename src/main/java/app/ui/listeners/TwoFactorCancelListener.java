/*
 * Ends the confirmation screen: it reports RESULT_CANCELED with no data to the caller, then
 * finishes the activity.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.welbezo.views.TwoFactorActivity;

/**
 * Cancels the current confirmation workflow
 */
public final class TwoFactorCancelListener implements View.OnClickListener {

    public final TwoFactorActivity activity;

    public TwoFactorCancelListener(TwoFactorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before finish so that the caller receives it.
        this.activity.setResult(Activity.RESULT_CANCELED, null);
        this.activity.finish();
    }

}
