/*
 * Opens the password generator from the add-key screen and waits for its result under request code
 * 100; RandomPasswordListener fills that result with the generated password.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AddKeyActivity;
import com.welbezo.views.GenerateKeyActivity;

public final class GenerateKeyListener implements View.OnClickListener {

    public final AddKeyActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, GenerateKeyActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    public GenerateKeyListener(AddKeyActivity activity) {
        this.activity = activity;
    }
}
