package app.account.data;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.welbezo.Welbezo;
import com.welbezo.models.Account;
import com.welbezo.models.Backup;
import com.welbezo.models.CustomField;

import app.billing.PrefsManager;
import app.crypto.CryptoUtils;
import app.repository.AccountRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountViewModel class
 *
 * ViewModel that is used to communicate between database and ui/main thread
 * using a LiveData observable
 */
public class AccountViewModel extends AndroidViewModel {
	public static AccountRepository database;
	public static MutableLiveData<List<Account>> accounts;
	public static MutableLiveData<Boolean> backupResult;
	public String pendingId;

	public Observer<List<Account>> accountsObserver;

	public static Backup currentBackup;

	/**
	 * Constructor for AccountViewModel class
	 * NOTE: The accounts observer is only registered if
	 * accounts are actually requested by using getAccounts()
	 * @param application The application context
	 */
	public AccountViewModel(Application application) {
		super(application);

		// The repository is shared across view model instances; creating it once keeps one
		// database handle.
		if (AccountRepository.instance == null)
			AccountRepository.instance = new AccountRepository(application);

		// Static, so every AccountViewModel and BackupThread reads the same repository.
		database = AccountRepository.instance;
	}

	/**
	 * Start backup of current account database in a background thread
	 * @param uri the destination uri of the backup
	 * @param backupName the backup name
	 * @return The LiveData to observe the result from
	 */
	public LiveData<Boolean> startBackup(Uri uri, String backupName) {

		backupResult = new MutableLiveData<>();

		// "NO_ID" marks an absent public id and becomes null, so the backup then gets no public
		// id.
		String publicId = PrefsManager.fromContext(Welbezo.baseContext, "views.HomeActivity").getPublicId();

		if (publicId.equals("NO_ID"))
			publicId = null;

		(new BackupThread(uri, backupName, publicId, backupResult)).start();

		return backupResult;
	}

	/**
	 * Export the current account database to a backup file
	 * @param backupName the backup name
	 * @return the backup file reference, or null on error
	 */
	public File exportBackup(String backupName) {

		File backupFile = null;

		// Created lazily so observers of backupResult have an object even if no backup was
		// started.
		if (backupResult == null) {
			backupResult = new MutableLiveData<>();
		}

		// Serialises whatever list the repository last held; a null value yields a backup with no
		// accounts.
		String json = new Gson().toJson(new Backup(database.accounts.getValue(), backupName));

		try {
			// get backup file
			File devFile = File.createTempFile("dbJson",".json");
			BufferedWriter writer = new BufferedWriter(new FileWriter(devFile));
			writer.write(json);
			writer.close();

			// The plain JSON file is deleted only after encryption succeeds; on an exception it is
			// left in the temp folder.
			backupFile = CryptoUtils.encryptToFile(devFile, "Welbezo_backup.kfy");

			devFile.delete();

		} catch (Exception ex) {
			ex.printStackTrace();
			backupFile = null;
		}

		return backupFile;
	}


	/**
	 * Get the list of accounts in the current database
	 * @return the account list database
	 */
	public LiveData<List<Account>> getAccounts() {
		// The shared observer is attached only on the first call, since accounts is static.
		if (accounts == null) {
			accounts = new MutableLiveData<>();
			accountsObserver = new AccountListObserver(this);
			database.accounts.observeForever(accountsObserver);
		}

		return accounts;
	}

	/**
	 * Detach the accounts observer
	 */
	@Override
	public void onCleared() {
		// accountsObserver is added to database.accounts, so removing it from accounts leaves that
		// registration in place.
		if (accounts != null)
			accounts.removeObserver(accountsObserver);
	}

	/**
	 * Parse a JSONarray with the custom fields for a specific
	 * account of the current database
	 * @param customFields JSONarray with the custom fields
	 * @return a list of custom fields
	 */
	public final List<CustomField> parseCustomFields(JSONArray customFields) {
		List<CustomField> fields;

		try {
			fields = new LinkedList<>();

			for (int i = 0; i < customFields.length(); i++) {
				// iterate over the custom fields of each record in the json array
				JSONObject cf = customFields.getJSONObject(i);
				// keys should be ordered in this way
				Iterator<String> keys = cf.keys();
				// Values are read by key order: name, secret flag, value. Another order throws or
				// swaps fields.
				String name = cf.getString(keys.next());
				boolean isSecret = cf.getBoolean(keys.next());
				String value = cf.getString(keys.next());

				CustomField f = new CustomField(name, value, isSecret);

				fields.add(f);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed element discards the whole list rather than returning partial fields.
			return null;
		}

		return fields;
	}

	/**
	 * Add account to database
	 * NOTE: no custom fields are handled
	 * @param username the account user name
	 * @param password the account password
	 * @param name the account name
	 */
	public void addAccount(String username, String password, String name) {
		Account account = new Account(username, password, name);
		database.insert(account);
	}

	/**
	 * Add account to database with custom fields
	 * @param username the account user name
	 * @param password the account password
	 * @param name the account name
	 * @param customFields a list of custom field objects
	 */
	public void addAccountWithFields(String username, String password, String name, List<CustomField> customFields) {
		Gson gson = new Gson();

		Account account = new Account(username, password, name);

		// An empty list leaves the custom field JSON unset, so the account is stored without
		// fields. A null list throws.
		if (!customFields.isEmpty()) {
			account.setCustomFields(gson.toJson(customFields));
			account.setCustomFieldList(customFields);
		}

		database.insert(account);
	}


	/**
	 * BackupThread class
	 *
	 * Thread that is responsible of writing the backup file and
	 * storing its encrypted form at the given uri
	 */
	public class BackupThread extends Thread {

		public Uri uri;
		public String backupName;
		public MutableLiveData<Boolean> result;
		public String publicId;

		/**
		 * Thread constructor for backup process
		 * @param uri backup file reference
		 * @param backupName unencrypted file label name that will be used
		 * @param publicId backup user ID in case there is already one
		 * @param result The result encapsulation to inform on the backup status
		 */
		public BackupThread(Uri uri, String backupName, String publicId, MutableLiveData<Boolean> result) {
			super();
			this.uri = uri;
			this.backupName = backupName;
			this.result = result;
			this.publicId = publicId;
		}

		@Override
		public void run() {
			Log.d("BackupThread", "Doing backup...");

			Gson gson = new Gson();
			// Reads the repository snapshot at run time, so edits made after startBackup are
			// included.
			Backup backup = new Backup(database.accounts.getValue(), backupName);

			if (publicId != null) {
				backup.setPublicID(publicId);
			}

			String json = gson.toJson(backup);

			boolean success = true;

			try {
				// get backup file
				File devFile = File.createTempFile("dbJson",".json");
				BufferedWriter writer = new BufferedWriter(new FileWriter(devFile));
				writer.write(json);
				writer.close();

				// encrypt backup file
				CryptoUtils.encryptToUri(devFile, uri);

				devFile.delete();

			} catch (Exception ex) {
				ex.printStackTrace();
				success = false;
			}

			// send the result to the ui
			result.postValue(success);

			Log.d("BackupThread", "Doing backup...DONE");
		}
	}
}
