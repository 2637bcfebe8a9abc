package app.account.data;

import com.google.gson.reflect.TypeToken;
import com.welbezo.models.CustomField;

import java.util.List;

/**
 * CustomFieldListType class
 *
 * Helper class to parse JSON list with custom fields
 */
public class CustomFieldListType extends TypeToken<List<CustomField>> {
	// the view model parameter is not used
	public CustomFieldListType(AccountViewModel viewModel) {
	}
}
