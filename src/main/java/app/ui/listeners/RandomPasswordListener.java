/*
 * Returns the generator screen's current password to its caller as the random_password_result
 * extra with RESULT_OK. It then logs an analytics event and closes the screen.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbezo.views.GenerateKeyActivity;

public final class RandomPasswordListener implements View.OnClickListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onClick(View view) {
        // Set result
        Intent resultIntent = new Intent();
        resultIntent.putExtra("random_password_result", activity.password);
        // setResult must come before finish(), or the caller may receive no result.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.analytics.logEvent("generate_random_password", null);
        activity.finish();
    }

    public RandomPasswordListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
