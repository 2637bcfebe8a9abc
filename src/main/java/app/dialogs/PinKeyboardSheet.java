/*
 * Shows a bottom sheet for entering a five-digit master PIN on a numeric keypad built in code.
 * onCreateView fills the generic sheet with five empty output rings and twelve grid keys, each
 * tagged with its code: digits 1 to 9 and 0 carry their own value, backspace carries 10 and done
 * carries 11. Every key routes to onClick, which edits the shared enteredPin string, fills or
 * empties the matching ring and enables done only at exactly five digits. The host activity,
 * attached as Listener, receives the PIN and the dismissal.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.welbezo.R;

public class PinKeyboardSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public Listener listener;
    /**
     * Digits typed so far, at most five; its length is also the number of filled rings, so the two
     * must change together.
     */
    public String enteredPin = "";
    public LinearLayout outputLayout;
    public GridLayout keyboardGrid;
    /**
     * Declared as ImageView but created as an ImageButton; kept as a field so onClick can enable
     * and dim it.
     */
    public ImageView doneButton;
    public TextView errorText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_generic_sheet, container, false);
        FrameLayout frameLayout = root.findViewById(R.id.frame_layout);

        View keyboard = inflater.inflate(R.layout.numeric_keyboard, frameLayout, false);
        frameLayout.addView(keyboard);

        Button positiveButton = root.findViewById(R.id.popup_positive_button);

        TextView title = root.findViewById(R.id.title);

        Button negativeButton = root.findViewById(R.id.popup_negative_button);

        errorText = keyboard.findViewById(R.id.error_msg);
        outputLayout = keyboard.findViewById(R.id.keyboard_output_layout);
        keyboardGrid = keyboard.findViewById(R.id.keyboard);


        title.setText(R.string.master_pin);
        // The generic sheet's own buttons are hidden; the keypad's done key takes their place.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams padParams;
        int padHorizontal; int padSize;

        // Configure output circles
        for (int i=0; i<5;i++) {
            ImageView circle = new ImageView(requireContext());

            circle.setImageResource(R.drawable.shape_ring_accent);

            padSize = getResources().getDimensionPixelSize(R.dimen.keyboard_pin_circle_size);
            padHorizontal = getResources().getDimensionPixelOffset(R.dimen.keyboard_pin_circle_margin);
            padParams = new LinearLayout.LayoutParams(padSize, padSize);
            padParams.setMarginStart(padHorizontal);
            padParams.setMarginEnd(padHorizontal);
            circle.setLayoutParams(padParams);

            outputLayout.addView(circle);
        }

        // Set up keyboard grid
        for (int i=1; i<10;i++) {
            Button button = new Button(requireContext());
            button.setText(String.valueOf(i));
            button.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    , GridLayout.spec(GridLayout.UNDEFINED, 1f)));
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple_dark, null));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.keyboard_text_size));
            button.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_mono));
            button.setOnClickListener(this);
            button.setTag(i);
            keyboardGrid.addView(button);
        }

        // Add the back_space button
        ImageButton backButton = new ImageButton(requireContext());
        backButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_space, null));
        backButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple_dark, null));
        backButton.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f)
                , GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        // Tag 10 marks backspace; it must stay at 10 or above so onClick never treats it as a
        // digit.
        backButton.setTag(10);
        backButton.setOnClickListener(this);
        keyboardGrid.addView(backButton);

        // Add the 0 button
        Button zeroDigitButton = new Button(requireContext());
        zeroDigitButton.setText(String.valueOf(0));
        zeroDigitButton.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f)
                , GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        zeroDigitButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple_dark, null));
        zeroDigitButton.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_mono));
        zeroDigitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.keyboard_text_size));
        zeroDigitButton.setOnClickListener(this);
        zeroDigitButton.setTag(0);
        keyboardGrid.addView(zeroDigitButton);

        // Add the done button
        doneButton = new ImageButton(requireContext());
        doneButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_done, null));
        doneButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_primary_background, null));
        doneButton.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f)
                , GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        // Done starts dimmed and disabled, matching the empty PIN; onClick keeps this state in
        // step with the PIN length.
        doneButton.setAlpha(.25f);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
        doneButton.setTag(11);
        keyboardGrid.addView(doneButton);
        return root;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onAttach(@NonNull Context parentActivity) {
        super.onAttach(parentActivity);
        if(parentActivity instanceof Listener) {
            listener = (Listener) parentActivity;
        }
    }

    @Override @CallSuper
    public void onDetach() {
        super.onDetach();
        // The listener hears about the dismissal before the reference is dropped; this line
        // expects a host implementing Listener to be attached.
        listener.onDismiss();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PinKeyboardLayoutListener(this));
    }


    /// Subscribed to the click of every key.
    // If the argument button is not the backspace button or the done button, then write down
    // its digit in the enteredPin string.
    @Override
    public void onClick(View v) {
        // Every key carries an Integer tag set in onCreateView; a view without one would fail this
        // cast.
        int key = (int)v.getTag();

        // Last key is the done button
        if(key < 10 && enteredPin.length() < 5) {
            String digit = String.valueOf(key);
            enteredPin += digit;
            ImageView ring = (ImageView) outputLayout.getChildAt(enteredPin.length() - 1);
            ring.setImageResource(R.drawable.shape_circle_accent);

            if(errorText.getVisibility() == View.VISIBLE)
                errorText.setVisibility(View.INVISIBLE);

        } else if(key == 10 && enteredPin.length() > 0) { // Backspace button pressed
            ImageView ring = (ImageView) outputLayout.getChildAt(enteredPin.length() - 1);
            ring.setImageResource(R.drawable.shape_ring_accent);

            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
        } else if(key == 11) {
            // Reached only through an enabled done key, which requires five digits; the PIN is not
            // cleared here.
            listener.onPinEntered(enteredPin);
        }

        // Recomputed after every key, so done is usable exactly when five digits are present; a
        // backspace from five digits back to four disables it again.
        if(enteredPin.length() == 5) {
            doneButton.setAlpha(1f);
            doneButton.setEnabled(true);
        } else {
            doneButton.setAlpha(.25f);
            doneButton.setEnabled(false);
        }

    }

    /**
     * Callbacks to the attached activity.
     */
    public interface Listener {
        // Called with the entered PIN when the done button is pressed
        void onPinEntered(final String enteredPin);

        void onDismiss();
    }
}
