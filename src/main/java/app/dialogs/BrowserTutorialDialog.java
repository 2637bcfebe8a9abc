/*
 * Builds a bottom sheet with five numbered tutorial steps and two buttons, and hands the done
 * action to its host. onCreateView inflates the layout, appends one step row per string through
 * createStepView, and wires the negative button to dismiss and the positive button to the
 * callback. onViewCreated installs a layout listener that keeps the sheet expanded. The callback
 * is taken from the hosting Context in onAttach only if it implements BrowserCallback and is
 * cleared in onDetach, so the done button works only while the dialog is attached to such a host.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbezo.R;

/**
 * A bottom sheet showing the steps of the browser tutorial.
 */
public class BrowserTutorialDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach and cleared in onDetach; it stays null when the host does not implement
     * BrowserCallback.
     */
    public BrowserCallback callback;

    public interface BrowserCallback {
        void onFinished();
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_tutorial_browser, container, false);
        final LinearLayout layout = view.findViewById(R.id.tutorial_layout);
        final Button positiveButton = view.findViewById(R.id.popup_positive_button);
        final Button negativeButton = view.findViewById(R.id.popup_negative_button);

        // Steps 2 and 4 show the icon and the others hide it; numbers are passed explicitly, so
        // reordering these lines means renumbering them.
        layout.addView(createStepView(1, R.string.open_browser, false));
        layout.addView(createStepView(2, R.string.browser_tutorial_1, true));
        layout.addView(createStepView(3, R.string.browser_tutorial_2, false));
        layout.addView(createStepView(4, R.string.browser_tutorial_3, true));
        layout.addView(createStepView(5, R.string.browser_tutorial_4, false));

        negativeButton.setOnClickListener(new BrowserCloseClickListener(this));
        positiveButton.setOnClickListener(new BrowserDoneClickListener(this));
        return view;
    }

    /**
     * Inflates one step row with no parent, so the caller must add it to a layout. The number is
     * shown as text, e.g. 3 becomes "3", and a false showIcon removes the icon from layout with
     * GONE.
     */
    public final View createStepView(final int stepNumber, final int description, final boolean showIcon) {
        final View stepView = getLayoutInflater().inflate(R.layout.item_tutorial, null);
        final TextView step = stepView.findViewById(R.id.step);
        final TextView stepDescription = stepView.findViewById(R.id.step_description);
        final ImageView icon = stepView.findViewById(R.id.icon);
        step.setText((""+stepNumber));
        stepDescription.setText(description);
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        return stepView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // Registered on each view creation and never removed, so it runs on every layout pass of
        // this view tree.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BrowserSheetLayoutListener(this));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        if (context instanceof BrowserCallback) {
            callback = (BrowserCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }
}
