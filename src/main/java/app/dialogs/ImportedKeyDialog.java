/*
 * Shows an imported account in a bottom sheet as read-only rows, each with a copy button, and
 * hands copy and confirm actions to the host activity. The account arrives serialized in the
 * fragment arguments and is read in onCreate. onCreateView then builds one row per field, and the
 * host, cast in onAttach, receives the callbacks.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;

import f.c.a.d.AppUtils;

import java.util.List;

/**
 * Displays the fields of an imported account.
 */
public class ImportedKeyDialog extends BottomSheetDialogFragment {

    public static final int INITIAL_STATE = 0;

    /** Constant for the account passed in the input Bundle **/
    private static final String ARG_KEY = "ARG_KEY";

    /** Callbacks of the host activity **/
    public ImportedKeyListener listener;
    public Account account;

    public interface ImportedKeyListener {
        void onValueCopied(String text);
        void onAccountAction(Account account);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView uses account without a null check, so the fragment must be created with
        // ARG_KEY set.
        Bundle args = getArguments();
        if(args != null) {
            account = (Account) args.getSerializable(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_imported_key, container, false);
        ((TextView)root.findViewById(R.id.key_name)).setText(account.getName());

        // The confirm lambda captures this local, so it reports the account that was read when the
        // view was built.
        Account account = this.account;
        LinearLayout fields = root.findViewById(R.id.key_layout);
        Button positiveButton = root.findViewById(R.id.popup_positive_button);
        Button negativeButton = root.findViewById(R.id.popup_negative_button);

        // Rows appear in this order: the username only when it is non-empty, then the
        // always-hidden password, then each custom field with its own hidden flag.
        if(!account.getUsername().isEmpty())
            fields.addView(createFieldRow(getString(R.string.username), account.getUsername(), false));
        fields.addView(createFieldRow(getString(R.string.hint_password), AppUtils.decryptPassword(account.getPassword()), true));
        List<CustomField> customFields = account.getCustomFieldList();
        if (customFields != null)
            for(CustomField cf : customFields)
                fields.addView(createFieldRow(cf.getName(), cf.getValue(), cf.isHidden()));

        // Relies on listener still being set; it is cleared in onDetach, so a click after that point
        // would throw.
        positiveButton.setOnClickListener(v -> {
            listener.onAccountAction(account);
            dismiss();
        });
        negativeButton.setOnClickListener(v -> dismiss());

        return root;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    /**
     * Builds one labelled row whose copy button sends the real value, not the masked text, to
     * listener.onValueCopied.
     */
    public final View createFieldRow(String label, String value, boolean hidden) {
        View row = getLayoutInflater().inflate(R.layout.field_readonly_copyable, null);
        ImageView copy = row.findViewById(R.id.copy);
        TextView hint = row.findViewById(R.id.hint);
        TextView valueView = row.findViewById(R.id.value);
        ImageView togglePsw = row.findViewById(R.id.toggle_psw);

        copy.setOnClickListener(v -> {
            listener.onValueCopied(value);
        });

        hint.setText(label);
        valueView.setText(value);
        if(hidden) {
            // Masks the value with one bullet per character, so a 6-character value shows as six
            // bullets and its length stays visible.
            String hiddenValue = "";
            for(int i=0; i<value.length(); i++)
                hiddenValue = hiddenValue + "\u2022";
            valueView.setText(hiddenValue);
            // The tag carries the row's state for the toggle below. Any tag other than
            // FIELD_VISIBLE counts as hidden, so the first click reveals the value.
            valueView.setTag("FIELD_HIDDEN");
            togglePsw.setVisibility(View.VISIBLE);
            // Copied to an effectively final local because hiddenValue is reassigned in the loop,
            // and lambdas can capture only effectively final locals.
            String finalHiddenValue = hiddenValue;
            togglePsw.setOnClickListener(v -> {
                if(!valueView.getTag().equals("FIELD_VISIBLE")) {
                    valueView.setText(value);
                    valueView.setTag("FIELD_VISIBLE");
                    togglePsw.setImageResource(2131230920);
                } else {
                    valueView.setText(finalHiddenValue);
                    valueView.setTag("FIELD_HIDDEN");
                    togglePsw.setImageResource(2131230919);
                }
            });
        } else {
            // Plain multi-line text input type
            valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return row;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ImportedKeyListener, listener stays null.
        if (context instanceof ImportedKeyListener)
            listener = (ImportedKeyListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Attaches a layout listener that receives this dialog once the view hierarchy exists.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ImportedKeyLayoutListener(this));
    }

}
