package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AddKeyActivity;
import com.welbezo.views.HomeActivity;

/**
 * Wrapper for the entry click action to add a key to the list
 */
public final class AddKeyClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public AddKeyClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the add-key screen on top of the home screen, which stays open.
     */
    @Override
    public final void onClick(View v) {
        this.activity.startActivity(
                new Intent(this.activity,
                        AddKeyActivity.class));
    }

}
