/*
 * Reports the chosen sort to the SortDialog's listener, then dismisses the dialog.
 */
package app.dialogs;

import android.view.View;
import android.widget.RadioButton;

public final class SortOptionClickListener implements View.OnClickListener {
    public final RadioButton dateRadio;

    public final SortDialog owner;

    public SortOptionClickListener(SortDialog owner, RadioButton dateRadio) {
        this.owner = owner;
        this.dateRadio = dateRadio;
    }

    @Override
    public final void onClick(View view) {
        // Only the date radio is read, so an unchecked date radio, including when nothing is
        // checked, gives SORT_BY_NAME.
        String sortOption = dateRadio.isChecked() ? "SORT_BY_DATE" : "SORT_BY_NAME";
        owner.listener.onSortSelected(sortOption);
        owner.dismiss();
    }
}
