/*
 * Runs the screen that creates a new stored key, or edits an existing one passed as a serialized
 * Account under mode_edit_key. Custom fields live in customFieldList, and their input boxes live
 * in fieldViews, keyed by field name. createFieldView and onFieldCreated add to both, and onClick
 * reads the boxes back into the list before saving. In edit mode, onClick compares the input with
 * the saved account, writes it only when something changed, and returns it with a result code;
 * otherwise it creates the account through AccountViewModel. A watcher on the password box redraws
 * a strength bar through updateProgress.
 */
package com.welbezo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;
import com.welbezo.models.User;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.ui.listeners.AddCustomFieldListener;
import app.ui.listeners.FocusScrollListener;
import app.ui.listeners.GenerateKeyListener;
import app.ui.listeners.RemoveCustomFieldListener;
import app.dialogs.CreateFieldDialog;

import f.c.a.d.AppUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddKeyActivity extends AppCompatActivity implements View.OnClickListener, CreateFieldDialog.FieldCallback {

    private static final String TAG = "AddKeyActivity";
    public User currentUser;

    /**
     * Null for a new key. onCreate sets it from the intent, and its presence decides which branch
     * onClick takes.
     */
    public Account editedAccount;

    public TextInputLayout passwordLayout;
    public TextInputLayout accountLayout;
    public TextInputEditText passwordEditText;
    public TextInputEditText usernameEditText;
    public TextInputEditText accountEditText;

    /**
     * Fields being edited, in display order. Names stay unique because onFieldCreated rejects a
     * repeat, which is what lets fieldViews key the input boxes by name.
     */
    public List<CustomField> customFieldList;

    public LinearLayout inputFieldsLayout;

    //inputViews
    public Map<String,EditText> fieldViews;
    public NestedScrollView scrollView;
    public Button saveButton;
    public View progressBack;
    public View progressFront;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_key);
        customFieldList = new LinkedList<>();
        // LinkedHashMap keeps the boxes in the order the fields were added.
        fieldViews = new LinkedHashMap<>();
        scrollView = findViewById(R.id.scrollView);
        inputFieldsLayout = findViewById(R.id.layout_input_fields);
        passwordLayout = findViewById(R.id.password_til);
        accountLayout = findViewById(R.id.account_til);
        passwordEditText = findViewById(R.id.password_editText);
        usernameEditText = findViewById(R.id.user_editText);
        accountEditText = findViewById(R.id.account_editText);
        saveButton = findViewById(R.id.save_button);
        progressBack = findViewById(R.id.progress_back);
        progressFront = findViewById(R.id.progress_front);
        TextView genRandom = findViewById(R.id.generate_random_txt);
        TextView addField = findViewById(R.id.add_custom_field);
        saveButton.setOnClickListener(this);
        // Registered before the edit-mode setText below, so loading the saved password also fires
        // it.
        passwordEditText.addTextChangedListener(new PasswordWatcher());
        genRandom.setOnClickListener(new GenerateKeyListener(this));
        addField.setOnClickListener(new AddCustomFieldListener(this));
        Intent intent = getIntent();
        if (intent.hasExtra("mode_edit_key")) {
            this.editedAccount = (Account) intent.getSerializableExtra("mode_edit_key");
            TextView title = findViewById(R.id.title);
            title.setText(R.string.update_key);
            // The stored password is decrypted only to fill the box; onClick decrypts it again to
            // compare against what was typed.
            String decryptedPswd = AppUtils.decryptPassword(editedAccount.getPassword());
            usernameEditText.setText(editedAccount.getUsername());
            passwordEditText.setText(decryptedPswd);
            accountEditText.setText(editedAccount.getName());
            if (editedAccount.getCustomFieldList() != null)
            {
                for (CustomField savedField : editedAccount.getCustomFieldList())
                {
                    // Copies are used so that values typed later change only customFieldList,
                    // while the account's own list keeps the saved state for comparison.
                    customFieldList.add(new CustomField(savedField));
                }
            }
            for (CustomField field : customFieldList)
            {
                View fieldView = createFieldView(field, false);
                // Inserting at the index before the current last child keeps that child at the
                // bottom of the layout, below every field row.
                inputFieldsLayout.addView(fieldView, inputFieldsLayout.getChildCount() - 1);
            }
            final Handler handler = new Handler();
            // The watcher already ran during setText, possibly before progressBack had been laid
            // out and while its width was still 0. This second call, 200 ms later, redraws the bar
            // with the measured width.
            handler.postDelayed(() -> updateProgress(decryptedPswd), 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        this.currentUser = userViewModel.currentUser;
        if (currentUser != null) {
            Log.d(TAG, currentUser.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_button) {
            String username = usernameEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            String accountName = accountEditText.getText().toString();
            AccountViewModel accountViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
            boolean isValid = true;
            // Both checks run before deciding, so the password and account-name errors can show
            // together.
            if (password == null || password.isEmpty()) {
                passwordLayout.setError(getString(R.string.error_empty_psw));
                isValid = false;
            }
            if (accountName == null || accountName.isEmpty()) {
                accountLayout.setError(getString(R.string.error_empty_accountName));
                isValid = false;
            }
            if (isValid) {
                //update list field values
                List<CustomField> emptyFields = new LinkedList<>();
                for (CustomField field : customFieldList)
                {
                    // This relies on each listed field having a box stored under its name in
                    // fieldViews, as createFieldView does; otherwise get returns null.
                    String savedValue = fieldViews.get(field.getName()).getText().toString();
                    field.setValue(savedValue);
                    if (savedValue.isEmpty())
                    {
                        emptyFields.add(field);
                    }
                }
                // Empty fields are removed in a second pass, because removing from the list while
                // iterating it would throw ConcurrentModificationException. For example, fields
                // A="x" and B="" leave only A.
                for (CustomField field : emptyFields)
                {
                    customFieldList.remove(field);
                }
                Log.d(TAG, customFieldList.toString());
                if (this.editedAccount != null) {
                    boolean modified = false;
                    // The comparison uses plain text on both sides, since the box holds the
                    // decrypted form.
                    String oldPassword = AppUtils.decryptPassword(editedAccount.getPassword());
                    List<CustomField> oldCustomFields = editedAccount.getCustomFieldList();
                    if (!oldPassword.equals(password)) {
                        modified = true;
                    }
                    if (!editedAccount.getName().equals(accountName)) {
                        editedAccount.setName(accountName);
                        modified = true;
                    }
                    if (!editedAccount.getUsername().equals(username)) {
                        editedAccount.setUsername(username);
                        modified = true;
                    }
                    // List.equals compares the fields in order, using CustomField.equals. The old
                    // list holds the saved objects, not the copies edited here, so a changed
                    // value, flag, order or count counts as a change. A null old list differs only
                    // if fields now exist.
                    if (((oldCustomFields == null && !customFieldList.isEmpty()) || (oldCustomFields != null && !oldCustomFields.equals(customFieldList))))
                    {
                        // The JSON string and the list are set together, so both forms of the
                        // custom fields stay in step.
                        String newCustomJson = new Gson().toJson(customFieldList);
                        editedAccount.setCustomFields(newCustomJson);
                        editedAccount.setCustomFieldList(customFieldList);
                        modified = true;
                    }
                    if (modified) {
                        // The password and timestamp are written only when something differs, and
                        // only then does the database update run.
                        editedAccount.setPassword(password);
                        editedAccount.setLastUpdate(new Date());
                        accountViewModel.database.update(editedAccount);
                    }
                    // The account is returned in both cases. RESULT_OK, with INDEX_TO_EDIT passed
                    // back when the caller sent one, marks a change; RESULT_CANCELED marks none.
                    Intent updatedIntent = new Intent();
                    Log.d(TAG, editedAccount.toString());
                    updatedIntent.putExtra("ACCOUNT_UPDATE_RESULT", editedAccount);
                    if (modified) {
                        if (getIntent().hasExtra("INDEX_TO_EDIT")) {
                            updatedIntent.putExtra("INDEX_TO_EDIT", getIntent().getExtras().getInt("INDEX_TO_EDIT"));
                        }
                        setResult(RESULT_OK, updatedIntent);
                    } else {
                        setResult(RESULT_CANCELED, updatedIntent);
                    }
                } else {
                    // A new key without custom fields goes through the plain call; otherwise the
                    // remaining non-empty fields are passed along.
                    if (customFieldList.isEmpty())
                    {
                        accountViewModel.addAccount(username, password, accountName);
                    }
                    else
                    {
                        accountViewModel.addAccountWithFields(username, password, accountName, customFieldList);
                    }
                }
                // Reached only when the input was valid; an invalid form stays open showing its
                // errors.
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Request code 100 must match the code used to start the generator. Setting the text fires
        // PasswordWatcher, so the bar follows the generated value.
        int RANDOM_REQUEST_CODE = 100;
        if (request == RANDOM_REQUEST_CODE && result == RESULT_OK) {
            String generatedKey = data.getStringExtra("random_password_result");
            passwordEditText.setText(generatedKey);
        }
    }

    public final View createFieldView(CustomField field, boolean focus) {
        View fieldView = getLayoutInflater().inflate(R.layout.field_input_removable, null);
        // Hidden fields use the password-style input in the row layout, and others use the plain
        // one. Only the chosen input is made visible.
        TextInputLayout fieldInputLayout = fieldView.findViewById(field.isHidden() ? R.id.password_til : R.id.til_input);
        TextInputEditText editText = fieldView.findViewById(field.isHidden() ? R.id.password_editText : R.id.editText_input);
        ImageView deleteButton = fieldView.findViewById(R.id.delete_input);
        String fieldName = field.getName();
        String fieldValue = field.getValue();
        fieldInputLayout.setVisibility(View.VISIBLE);
        fieldInputLayout.setHint(fieldName);
        if (fieldValue != null && !fieldValue.isEmpty())
        {
            editText.setText(fieldValue);
        }
        // A later box with the same name would replace this entry; onFieldCreated prevents that by
        // refusing duplicate names.
        fieldViews.put(fieldName, editText);
        deleteButton.setOnClickListener(new RemoveCustomFieldListener(this, field, fieldName, fieldView));
        // The listener runs after the box is first laid out, and it removes itself so it fires
        // only once. It attaches the scroll-on-focus handler. When focus is true, as for a newly
        // added field, the box also takes focus and the soft keyboard is shown.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                editText.setOnFocusChangeListener(new FocusScrollListener(AddKeyActivity.this, fieldView));
                if (focus)
                {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
                editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Copying the password box's margins makes the custom rows line up with the fixed inputs.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) passwordLayout.getLayoutParams();
        fieldView.setLayoutParams(new ViewGroup.MarginLayoutParams(margins));
        return fieldView;
    }

    @Override
    public void onFieldCreated(String fieldName, boolean isHidden)
    {
        // " PIN " is trimmed to "PIN" before the exact, case-sensitive comparison below, so "pin"
        // would still be accepted next to "PIN".
        fieldName = fieldName.trim();
        boolean fieldExists = false;
        for (CustomField field : customFieldList)
        {
            if (field.getName().equals(fieldName))
            {
                fieldExists = true;
                break;
            }
        }
        if (!fieldExists)
        {
            Log.d(TAG, "New custom field: " + fieldName);
            CustomField field = new CustomField(fieldName, isHidden);
            customFieldList.add(field);
            View fieldView = createFieldView(field, true);
            inputFieldsLayout.addView(fieldView, inputFieldsLayout.getChildCount() - 1);
        }
        else
        {
            // The string resource holds *** as the placeholder for the field name.
            String message = getString(R.string.field_already_exists).replace("***", fieldName);
            Snackbar.make(inputFieldsLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public final void updateProgress(String password)
    {
        // Scales the strength score to the width of progressBack. With a width of 600 and a score
        // of 45, 600*45/100 gives 270. Multiplying first keeps integer division from dropping the
        // result to 0.
        int progress = AppUtils.passwordStrength(password);
        Log.i(TAG, "Progress: " + progress);
        int maxProgressWidth = progressBack.getWidth();
        int computedWidth = maxProgressWidth * progress / 100;
        // Scores above 100 are capped at the full width, and a result of 0, as when the back bar
        // is not laid out yet, becomes 1.
        computedWidth = computedWidth > maxProgressWidth ? maxProgressWidth : computedWidth;
        computedWidth = computedWidth == 0 ? 1 : computedWidth;
        Log.i(TAG, "ViewProgress: " + computedWidth);
        ViewGroup.LayoutParams layoutParams = progressFront.getLayoutParams();
        layoutParams.width = computedWidth;
        progressFront.setLayoutParams(layoutParams);
        // The same colour from strengthColor goes on both bars, so the track and the filled part
        // always match.
        int color = AppUtils.strengthColor(progress);
        progressBack.setBackgroundColor(getColor(color));
        progressFront.setBackgroundColor(getColor(color));
    }

    public class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the box itself rather than s; both hold the same text at this point.
            String password = passwordEditText.getText().toString();
            updateProgress(password);
        }

    }

}
