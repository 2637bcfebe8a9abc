package app.account.data;

import androidx.lifecycle.Observer;

import com.welbezo.models.User;

import java.util.List;

/**
 * CurrentUserObserver object
 *
 * This is used by the UserViewModel as the observer
 * function to keep the current logged in user in memory
 */
public final class CurrentUserObserver implements Observer {

	public static final CurrentUserObserver INSTANCE = new CurrentUserObserver();

	@Override
	public void onChanged(Object o) {
		// Only the first row is taken as the current user; an empty or null list keeps the
		// previous one.
		List<User> users = (List)o;

		if (users != null && users.size() > 0) {
			UserViewModel.currentUser = users.get(0);
		}
	}
}
