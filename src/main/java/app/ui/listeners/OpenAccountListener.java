/*
 * Click handler on the home screen that opens the account screen as a new activity, with no extras
 * and no result expected.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AccountActivity;
import com.welbezo.views.HomeActivity;

public final class OpenAccountListener implements View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        // Start account activity
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }

    public OpenAccountListener(HomeActivity activity) {
        this.activity = activity;
    }
}
