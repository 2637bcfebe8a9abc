/*
 * Asks for the name of a new custom field in a bottom sheet, with a hidden-flag checkbox and
 * tappable suggestion chips. onCreateView inflates the layout and stores the name input in a field
 * shared with the listeners. It wires the confirm button to FieldNameConfirmClickListener and
 * fills a flexbox with chips from createHintView. Tapping a chip copies its text into the name
 * input through HintFillClickListener; confirming validates the name and reports it through the
 * callback. The callback comes from the host Context in onAttach when the host implements
 * FieldCallback, and it is cleared on detach.
 */
package app.dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

public class CreateFieldDialog extends BottomSheetDialogFragment {

    public interface FieldCallback {
        void onFieldCreated(String fieldName, boolean isHidden);
    }

    /**
     * Assigned in onCreateView and read by the chip and confirm listeners, so it is null until the
     * view exists.
     */
    public TextInputEditText nameInput;
    /**
     * Null when the host does not implement FieldCallback, and again after onDetach.
     */
    public FieldCallback callback;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_create_field, container, false);
        nameInput = view.findViewById(R.id.edit_input);
        final CheckBox checkBox = view.findViewById(R.id.checkbox_hidden);
        final TextInputLayout nameLayout = view.findViewById(R.id.phone_til);
        final Button positiveButton = view.findViewById(R.id.popup_positive_button);
        final FlexboxLayout flexbox = view.findViewById(R.id.flexbox);

        positiveButton.setOnClickListener(new FieldNameConfirmClickListener(this, nameLayout, checkBox));

        // Chip labels are localized strings, so the text copied into the input follows the current
        // locale.
        flexbox.addView(createHintView(getString(R.string.url)));
        flexbox.addView(createHintView(getString(R.string.security_code)));
        flexbox.addView(createHintView(getString(R.string.date)));
        flexbox.addView(createHintView(getString(R.string.security_question)));
        flexbox.addView(createHintView(getString(R.string.note)));
        flexbox.addView(createHintView(getString(R.string.alias)));
        flexbox.addView(createHintView(getString(R.string.card_number)));
        flexbox.addView(createHintView(getString(R.string.recovery_email)));
        return view;
    }

    /**
     * Builds one clickable chip styled from resources; its text turns white while pressed and uses
     * colorHint otherwise.
     */
    public final View createHintView(final String text) {
        final TextView result = new TextView(getContext());
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        result.setBackground(getResources().getDrawable(R.drawable.background_input_hint, null));
        result.setText(text);
        result.setClickable(true);
        result.setFocusable(true);
        result.setTextAppearance(R.style.paragraph);
        // State lists are matched in order, and the empty state set matches everything, so the
        // pressed entry must stay before it.
        result.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{},
                        },
                        new int[] {
                                Color.WHITE,
                                getContext().getColor(R.color.colorHint),
                        }
                )
        );

        // getDimension returns a float in pixels, and the cast truncates it, e.g. 12.75 becomes
        // 12.
        final int paddingX = (int) getResources().getDimension(R.dimen.hint_padding_start_end);
        final int paddingY = (int) getResources().getDimension(R.dimen.hint_padding_top_bottom);
        result.setPadding(paddingX, paddingY, paddingX, paddingY);
        // The listener keeps a reference to this chip, so a tap copies exactly its own label.
        result.setOnClickListener(new HintFillClickListener(this, result));
        return result;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // Keeps the sheet expanded on every layout pass; this listener is never removed.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new CreateFieldLayoutListener(this));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        if (context instanceof FieldCallback) {
            callback = (FieldCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
