/*
 * Shows a bottom sheet for choosing how a list is sorted, by date or alphabetically. The current
 * choice arrives as the "ARG_DEFAULT_SORTING" argument and preselects the matching radio button.
 * The positive button's listener receives only the date radio, while the negative button is bound
 * to a separate dismiss listener. The host activity, when it implements Listener, receives the
 * selection through onSortSelected.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbezo.R;

public class SortDialog extends BottomSheetDialogFragment {

    public Listener listener;
    public String defaultSorting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Must be set; onCreateView compares it without a null check.
            this.defaultSorting = args.getString("ARG_DEFAULT_SORTING");
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement Listener leaves listener null.
        if(context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			     @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_sort_list, container, false);

        Button positiveButton = v.findViewById(R.id.popup_positive_button);
        Button negativeButton = v.findViewById(R.id.popup_negative_button);

        RadioButton date = v.findViewById(R.id.radio_date);
        RadioButton alpha = v.findViewById(R.id.radio_alphabetical);

        // Only the two exact strings "SORT_BY_DATE" and "SORT_BY_NAME" preselect a radio; any
        // other value leaves both as the layout defines them.
        if(this.defaultSorting.equals("SORT_BY_DATE"))
            date.setChecked(true);
        if(this.defaultSorting.equals("SORT_BY_NAME"))
            alpha.setChecked(true);

        negativeButton.setOnClickListener(new SortDismissClickListener(this));
        positiveButton.setOnClickListener(new SortOptionClickListener(this, date));

        return v;
    }

    @Override @CallSuper
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the sheet keeps no reference to the departed activity.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SortBottomSheetListener(this));
    }

    public interface Listener {
        /**
         * Called when a sorting option has been selected.
         */
        void onSortSelected(String which);
    }
}
