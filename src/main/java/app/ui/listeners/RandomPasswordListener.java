package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbezo.views.GenerateKeyActivity;

/**
 * Returns the generated password to the caller and closes.
 */
public final class RandomPasswordListener implements View.OnClickListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onClick(View view) {
        GenerateKeyActivity generateKeyActivity = activity;
        // Set result
        Intent i = new Intent();
        // The random_password_result key must match what the caller reads back.
        i.putExtra("random_password_result", generateKeyActivity.password);
        generateKeyActivity.setResult(Activity.RESULT_OK, i);
        generateKeyActivity.analytics.logEvent("generate_random_password", null);
        generateKeyActivity.finish();
    }

    public RandomPasswordListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
