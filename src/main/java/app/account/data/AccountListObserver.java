package app.account.data;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * AccountListObserver class
 *
 * Used to observe the incoming account list from the repository
 */
public final class AccountListObserver implements Observer {
	public final AccountViewModel viewModel;

	public AccountListObserver(AccountViewModel viewModel) {
		this.viewModel = viewModel;
	}

	/**
	 * Preprocess accounts before adding them to the view model
	 * emmitter observable. This is mainly to "deserialize" json
	 * strings with custom fields for each account
	 * @param o an account list got from database
	 */
	@Override
	public void onChanged(Object o) {

		// The raw List cast assumes the repository emits a List of Account; a null list would
		// throw at the loop below.
		List<Account> accounts = (List)o;
		Gson gson = new Gson();

		for (Account a : accounts) {
			String json = a.getCustomFields();

			List<CustomField> customFields = null;

			// if no valid custom fields json, move to the next account
			if (json == null || json.isEmpty())
				continue;

			try {
				JSONArray customFieldsJsonArray = new JSONArray(json);

				// different deserialization between json with object format or json array
				if (customFieldsJsonArray.getJSONObject(0).has("name")) {
					// Object form: each element carries named keys, so Gson maps them straight
					// onto CustomField.
					customFields = gson.fromJson(json, new CustomFieldListType(viewModel).getType());
				}
				else {
					// Other form is read by key position, not name; a null return leaves the
					// account without a list.
					customFields = viewModel.parseCustomFields(customFieldsJsonArray);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// On a JSON error customFields stays null, so any earlier list on the account is
			// cleared.
			a.setCustomFieldList(customFields);
		}

		Log.d("AccountVM", "Mapped custom fields");

		// postValue is used because this may run off the main thread; only the latest posted list
		// is delivered.
		AccountViewModel.accounts.postValue(accounts);
	}
}
