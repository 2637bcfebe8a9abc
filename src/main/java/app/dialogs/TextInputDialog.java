/*
 * Collects one line of text in a bottom sheet, either a backup e-mail address or a custom field
 * name, selected by an integer type. newInstance stores the type in the fragment arguments, and
 * onCreate reads it back, so the type is restored when the fragment is recreated. onCreateView
 * picks the hint, title and description for that type, lets the optional title and description
 * fields override them, and wires the buttons to InputDismissClickListener and
 * InputConfirmClickListener. The confirm listener validates the text using type and EMAIL_PATTERN
 * and reports through the callback. The callback is taken from the host in onAttach and cleared on
 * detach.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

import java.util.regex.Pattern;

/**
 * A dialog that asks for a backup e-mail address or a custom field name.
 */
public class TextInputDialog extends BottomSheetDialogFragment {
    /**
     * Any value other than TYPE_FIELD_NAME is shown as the e-mail variant by onCreateView.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_FIELD_NAME = 1;

    private static final String ARG_TYPE = "ARG_TYPE";
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Read from the arguments in onCreate; it stays 0, the e-mail type, when no arguments were
     * set.
     */
    public int type;
    public InputCallback callback;

    public interface InputCallback {
        void onInputConfirmed(final String input);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    /**
     * When set before the view is created, it replaces the type's default title; it is not stored
     * in the arguments.
     */
    @Nullable
    public String title;

    @Nullable
    public String description;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_take_input, container, false);
        final TextView popupTitle = view.findViewById(R.id.popup_title);
        final TextView popupDescription = view.findViewById(R.id.popup_descr);
        final TextInputEditText dialogInput = view.findViewById(R.id.edit_input);
        final TextInputLayout inputLayout = view.findViewById(R.id.phone_til);
        final Button positiveButton = view.findViewById(R.id.popup_positive_button);
        final Button negativeButton = view.findViewById(R.id.popup_negative_button);

        if (type == TYPE_FIELD_NAME) {
            inputLayout.setHint(getString(R.string.custom_field_name));
            popupTitle.setText(getString(R.string.custom_field_name));
            popupDescription.setText(R.string.insert_field_name);
        } else {
            inputLayout.setHint(getString(R.string.mail_address));
            popupTitle.setText(getString(R.string.backup_via_mail));
            popupDescription.setText(R.string.insert_backup_mail);
        }

        // The overrides run after the type defaults, so a non-null title or description replaces
        // them.
        if (title != null) {
            popupTitle.setText(title);
        }

        if (description != null) {
            popupDescription.setText(description);
        }

        negativeButton.setOnClickListener(new InputDismissClickListener(this));
        positiveButton.setOnClickListener(new InputConfirmClickListener(this, dialogInput, inputLayout));
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new InputSheetLayoutListener(this));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(ARG_TYPE);
        }
    }

    /**
     * Constructing the dialog directly instead skips the arguments, so type stays 0 unless
     * assigned.
     */
    public static TextInputDialog newInstance(final int type) {
        final TextInputDialog result = new TextInputDialog();
        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        if (context instanceof InputCallback) {
            callback = (InputCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
