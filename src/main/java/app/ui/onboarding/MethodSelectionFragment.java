/*
 * Builds the onboarding page where the user picks device lock authentication or a master PIN, and
 * shows the PIN field only while the PIN radio is checked. Its views and listener are public
 * because OnboardingNextClickListener reads them directly to validate the PIN and call the host.
 */
package app.ui.onboarding;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;

import androidx.fragment.app.Fragment;

/**
 * Lets the user choose between system authentication and a master PIN.
 */
public class MethodSelectionFragment extends Fragment {

    public interface MethodSelectionListener {
        void onSystemAuthSelected();
        void onPinEntered(String pin);
    }

    public RadioButton systemAuthRadio, masterPinRadio;
    public TextInputLayout pinLayout;
    public TextInputEditText pinEditText;
    public MethodSelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement MethodSelectionListener leave listener null, and the
        // next-button handler then skips the callback.
        if (context instanceof MethodSelectionListener) {
            listener = (MethodSelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_method_selection, container, false);

        systemAuthRadio = view.findViewById(R.id.radio_system_auth);
        masterPinRadio = view.findViewById(R.id.radio_master_pin);
        pinLayout = view.findViewById(R.id.pin_til);
        pinEditText = view.findViewById(R.id.pin_editText);

        // The PIN field's visibility follows this radio, including when onResume checks it
        // programmatically.
        masterPinRadio.setOnCheckedChangeListener(new PinVisibilityListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check if the device has a system lock (PIN/Pattern/Password)
        KeyguardManager km = (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);

        // This check runs on every resume, so a lock set or removed in system settings while the
        // user was away updates the choice on return.
        if (km != null && km.isKeyguardSecure()) {
            systemAuthRadio.setEnabled(true);
            systemAuthRadio.setAlpha(1f);
        } else {
            // With no secure lock, the system option is disabled and dimmed to half opacity, and
            // the PIN option is forced on.
            systemAuthRadio.setEnabled(false);
            systemAuthRadio.setAlpha(0.5f);
            masterPinRadio.setChecked(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; its readers check it for null before use.
        listener = null;
    }
}
