package app.account.data;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.welbezo.models.User;

import app.credentials.CredentialType;
import app.crypto.CryptoUtils;
import app.repository.UserRepository;

import java.util.List;

/**
 * UserViewModel class
 *
 * View model used to communicate database actions
 * between the database and the activities that will
 * get the live data updated without refreshing explicitly
 */
public class UserViewModel extends AndroidViewModel {

	public static User currentUser;
	public static UserRepository userDatabase;
	public static LiveData<List<User>> users;
	public String pendingId;

	public Observer<List<User>> usersObserver;


	/**
	 * Constructor for UserViewModel class. It keeps the
	 * current user in memory by observing the users table
	 * @param application The application context
	 */
	public UserViewModel(Application application) {
		super(application);

		if (UserRepository.instance == null)
			UserRepository.instance = new UserRepository(application);

		userDatabase = UserRepository.instance;

		users = userDatabase.users;
		usersObserver = CurrentUserObserver.INSTANCE::onChanged;
		// observeForever needs no lifecycle owner; the observer stays until onCleared removes it.
		users.observeForever(usersObserver);
	}

	/**
	 * Create a new user and insert it as the current user
	 * @param email the user email
	 * @param isPro is it a Pro user?
	 * @param purchaseToken the purchase token provided by google play
	 */
	public void createUser(String email, boolean isPro, String purchaseToken) {
		// Only pro users get a purchase token; for free users the token argument is ignored.
		User user = new User(email, isPro);

		if (isPro) {
			user.setPurchaseToken(purchaseToken);
		}

		// operation 0 inserts the user
		new UserRepository.UserTask(userDatabase.userDao, 0).execute(new User[]{user});

		// update in memory object right away
		currentUser = user;
	}

	/**
	 * Upgrade a free user to pro, adding payment token
	 * @param email the user email
	 * @param purchaseToken the purchase token provided by google play
	 */
	public void upgradeToPro(String email, String purchaseToken) {
		// Assumes a current user exists; if none has been loaded yet this throws.
		currentUser.setPro(true);
		currentUser.setEmail(email);
		currentUser.setPurchaseToken(purchaseToken);

		// operation 1 updates the user
		new UserRepository.UserTask(userDatabase.userDao, 1).execute(new User[]{currentUser});
	}

	/**
	 * Update the unlock method for the current user
	 * @param method the chosen secondary unlock method
	 * @param unlockSecret the received unlock secret
	 */
	public void updateUnlockSettings(CredentialType method, String unlockSecret) {
		// With no user in memory a new one is inserted (operation 0), otherwise the existing one
		// is updated (operation 1).
		if (currentUser == null) {
			currentUser = new User(null, false);
			currentUser.setSecondaryUnlockMethod(method);

			// if no master is set, do nothing, else encrypt it and add it to db object
			String secureMasterPin = (unlockSecret == null) ? null : CryptoUtils.encrypt(unlockSecret);

			currentUser.setMasterPin(secureMasterPin);
			new UserRepository.UserTask(userDatabase.userDao, 0).execute(new User[]{currentUser});
		}
		else {
			// same as above, encrypt only if needed
			currentUser.setSecondaryUnlockMethod(method);
			// A null secret clears any stored master pin rather than keeping the old one.
			String secureMasterPin = (unlockSecret == null) ? null : CryptoUtils.encrypt(unlockSecret);
			currentUser.setMasterPin(secureMasterPin);
			new UserRepository.UserTask(userDatabase.userDao, 1).execute(new User[]{currentUser});
		}
	}

	/**
	 * Unregister the users observable
	 */
	@Override
	public void onCleared() {
		// Removes only this view model's observer; the other UserViewModels keep the current user
		// updated.
		users.removeObserver(usersObserver);
	}
}
