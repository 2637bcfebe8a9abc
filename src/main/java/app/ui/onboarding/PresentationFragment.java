package app.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbezo.R;

import e.n.b.m;

public class PresentationFragment extends m {

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private static final String ARG_ILLUSTRATION = "ARG_ILLUSTRATION";
    public String title;
    public String description;
    public int illustrationRes;

    @Override
    public void Q(Bundle savedInstanceState) {
        super.Q(savedInstanceState);
        // Without arguments the fields stay null and 0, and T then passes 0 as the image resource.
        Bundle args = q;
        if(args != null) {
            title = args.getString(ARG_TITLE);
            description = q.getString(ARG_DESCRIPTION);
            illustrationRes = q.getInt(ARG_ILLUSTRATION);
        }
    }

    /**
     * Arguments go through a Bundle so Q can read them back when the fragment is created again.
     */
    public static PresentationFragment newInstance(String title, String description, int illustrationRes) {
        PresentationFragment fragment = new PresentationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_ILLUSTRATION, illustrationRes);
        fragment.w0(args);
        return fragment;
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_presentation, container, false);

        TextView titleView = root.findViewById(R.id.title);
        TextView descriptionView = root.findViewById(R.id.description);
        ImageView illustrationView = root.findViewById(R.id.illustration);
        titleView.setText(title);
        descriptionView.setText(description);
        illustrationView.setImageResource(illustrationRes);

        return root;
    }
}
