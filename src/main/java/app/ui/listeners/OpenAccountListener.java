package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AccountActivity;
import com.welbezo.views.HomeActivity;

/**
 * Opens the account screen from home. No extras are passed.
 */
public final class OpenAccountListener implements View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = activity;
        // Start account activity
        homeActivity.startActivity(new Intent(homeActivity, AccountActivity.class));
    }

    public OpenAccountListener(HomeActivity activity) {
        this.activity = activity;
    }
}
