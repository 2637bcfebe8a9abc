/*
 * Click handler whose only effect is to make the generator screen run generatePassword again.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.GenerateKeyActivity;

public final class GenerateKeyButtonListener implements View.OnClickListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onClick(View view) {
        activity.generatePassword();
    }

    public GenerateKeyButtonListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
