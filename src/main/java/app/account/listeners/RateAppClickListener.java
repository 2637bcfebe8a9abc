/*
 * Opens the store's details page for this app when clicked, filling the market URI with the
 * package name of the held activity and starting the intent from that activity.
 */
package app.account.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbezo.views.AccountActivity;

/**
 * Opens the app's page in the store app.
 */
public final class RateAppClickListener implements View.OnClickListener {

    public final AccountActivity activity;

    public RateAppClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
