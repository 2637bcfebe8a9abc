package app.dialogs;

import android.view.View;
import android.widget.RadioButton;

public final class SortOptionClickListener implements View.OnClickListener {
    public final RadioButton sortRadio;

    public final SortDialog owner;

    public SortOptionClickListener(SortDialog owner, RadioButton sortRadio) {
        this.owner = owner;
        this.sortRadio = sortRadio;
    }

    @Override
    public final void onClick(View view) {
        SortDialog sortDialog = this.owner;
        RadioButton sortRadio = this.sortRadio;
        String sortOption = sortRadio.isChecked() ? "SORT_BY_DATE" : "SORT_BY_NAME";
        sortDialog.listener.onSortSelected(sortOption);
        sortDialog.dismiss();
    }
}
