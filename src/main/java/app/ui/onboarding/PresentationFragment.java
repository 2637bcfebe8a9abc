/*
 * Shows one onboarding page made of a title, a description and an illustration. It is created
 * through newInstance, which stores these values as arguments; onCreate copies them into fields
 * and onCreateView binds those fields to the inflated views.
 */
package app.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbezo.R;

import androidx.fragment.app.Fragment;

public class PresentationFragment extends Fragment {

    /**
     * Bundle keys that newInstance uses when writing and onCreate uses when reading; both sides
     * must use the same constants.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private static final String ARG_ILLUSTRATION = "ARG_ILLUSTRATION";
    public String title;
    public String description;
    public int illustrationRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and 0, and onCreateView then passes 0 as the image resource.
        Bundle args = getArguments();
        if(args != null) {
            title = args.getString(ARG_TITLE);
            // getArguments() returns the same bundle already checked as args, so these reads
            // cannot hit null.
            description = getArguments().getString(ARG_DESCRIPTION);
            illustrationRes = getArguments().getInt(ARG_ILLUSTRATION);
        }
    }

    /**
     * Arguments go through a Bundle so onCreate can read them back when the fragment is created again.
     */
    public static PresentationFragment newInstance(String title, String description, int illustrationRes) {
        PresentationFragment fragment = new PresentationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_ILLUSTRATION, illustrationRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_presentation, container, false);

        TextView titleView = root.findViewById(R.id.title);
        TextView descriptionView = root.findViewById(R.id.description);
        ImageView illustrationView = root.findViewById(R.id.illustration);
        // The fields are filled in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        titleView.setText(title);
        descriptionView.setText(description);
        // illustrationRes must be a drawable resource id, because newInstance passes it straight
        // through.
        illustrationView.setImageResource(illustrationRes);

        return root;
    }
}
