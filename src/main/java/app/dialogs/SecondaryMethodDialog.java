/*
 * Shows a bottom sheet for choosing a secondary credential method, with the master PIN offered as
 * a radio option alongside its input field. The preselected method arrives as a CredentialType
 * name in the arguments; onCreateView checks the PIN radio and shows its field when that method is
 * MASTER_PIN. The generic sheet's plain buttons are hidden, and its auth button carries
 * confirmation through PinConfirmClickListener, which receives the radio, the field and its
 * layout. The host activity acts as the Listener while attached.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

import app.credentials.CredentialType;

public class SecondaryMethodDialog extends BottomSheetDialogFragment {

    public Listener listener;
    public CredentialType defaultMethod;
    public static final int INITIAL_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // valueOf needs the exact enum constant name, so a missing or unknown value throws;
            // without arguments defaultMethod stays null, which onCreateView would dereference.
            this.defaultMethod = CredentialType.valueOf(args.getString("ARG_DEFAULT_METHOD"));
        }
    }

    /**
     * Filled only at the end of onCreateView, so both are null before the view exists.
     */
    public View sheetView;
    public FrameLayout frameLayout;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			     @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_generic_sheet, container, false);

        FrameLayout frameLayout = root.findViewById(R.id.frame_layout);
        View method = inflater.inflate(R.layout.secondary_method_layout, frameLayout, false);
        frameLayout.addView(method);
        LinearLayout rootMethod = method.findViewById(R.id.root);

        Button positiveButton = root.findViewById(R.id.popup_positive_button);
        LinearLayout authButton = root.findViewById(R.id.popup_positive_auth_button);
        TextView title = root.findViewById(R.id.title);

        Button negativeButton = root.findViewById(R.id.popup_negative_button);

        RadioButton pin = method.findViewById(R.id.radio_master_pin);
        TextInputLayout pinTIL = method.findViewById(R.id.pin_til);
        TextInputEditText pinEditText  = method.findViewById(R.id.pin_editText);

        title.setText(R.string.secondary_method);
        authButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);

        // Any other default method leaves the radio unchecked and the PIN field at its layout's
        // initial visibility.
        if(this.defaultMethod.equals(CredentialType.MASTER_PIN)) {
            pin.setChecked(true); pinTIL.setVisibility(View.VISIBLE);
        }

        pin.setOnCheckedChangeListener(new VisibilityToggleListener(pinTIL));
        // The negative button is hidden above, so this listener fires only if the button is shown
        // again.
        negativeButton.setOnClickListener(new CancelClickListener(this));
        authButton.setOnClickListener(new PinConfirmClickListener(this, pin, pinEditText, pinTIL));

        this.sheetView = root;
        // Stores the local frame, which shadows the field of the same name.
        this.frameLayout = frameLayout;

        return root;
    }

    @Override @CallSuper
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PinSheetLayoutListener(this));
    }

    public interface Listener {
        void onPinConfirmed(String enteredPin);

        void onDismissed();
    }
}
