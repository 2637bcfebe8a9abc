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

import com.welbezo.R;

/**
 * Bottom sheet for choosing the list sort order, pre-selected from the current sorting.
 */
public class SortDialog extends f.c.a.d.g.d_2 {

    public Listener listener;
    public String defaultSorting;

    @Override
    public void Q(Bundle savedInstanceState) {
        super.Q(savedInstanceState);

        Bundle args = q;
        if (args != null) {
            // Must be set; T compares it without a null check.
            this.defaultSorting = args.getString("ARG_DEFAULT_SORTING");
        }
    }

    @Override
    public int D0() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void N(@NonNull Context context) {
        super.N(context);
        if(context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View T(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			     @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_sort_list, container, false);

        Button positiveButton = v.findViewById(R.id.popup_positive_button);
        Button negativeButton = v.findViewById(R.id.popup_negative_button);

        RadioButton date = v.findViewById(R.id.radio_date);
        RadioButton alpha = v.findViewById(R.id.radio_alphabetical);

        // Values other than these two constants leave both radio buttons unchecked.
        if(this.defaultSorting.equals("SORT_BY_DATE"))
            date.setChecked(true);
        if(this.defaultSorting.equals("SORT_BY_NAME"))
            alpha.setChecked(true);

        negativeButton.setOnClickListener(new SortDismissClickListener(this));
        // The confirm listener gets only the date button, so the choice is read from it.
        positiveButton.setOnClickListener(new SortOptionClickListener(this, date));

        return v;
    }

    @Override @CallSuper
    public void W() {
        super.W();
        listener = null;
    }

    @Override
    public void k0(@NonNull View v, @Nullable Bundle savedInstanceState) {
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
