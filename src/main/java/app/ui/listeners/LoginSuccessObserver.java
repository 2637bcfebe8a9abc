package app.ui.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.welbezo.views.HomeActivity;
import com.welbezo.views.LoginActivity;

/**
 * Observes the account list; once it is delivered, the login is complete and
 * the user is forwarded to the {@link HomeActivity}
 */
public final class LoginSuccessObserver implements Observer {

    public final LoginActivity activity;

    public LoginSuccessObserver(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Any delivered value ends the login; the value itself is never read. Finishing removes the
     * login screen from the back stack.
     */
    @Override
    public final void onChanged(Object o) {
        this.activity.startActivity(new Intent(this.activity,
                HomeActivity.class));
        this.activity.finish();
    }

}
