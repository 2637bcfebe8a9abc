package app.ui.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welbezo.R;
import com.welbezo.views.ImportDetailActivity;

import f.d.h.adapter.ImportAdapter;

/**
 * Applies a select-all or clear-all toggle to every imported account and its row checkbox.
 */
public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

    public final ImportDetailActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // get current checked
        ImportDetailActivity importDetailActivity = activity;
        int checked = importDetailActivity.adapter.getCheckedCount();

        // check if current state changed
        if (isChecked && checked == importDetailActivity.totalCount
                || !isChecked && checked != importDetailActivity.totalCount) {
            return;
        }

        // check or uncheck all
        ImportAdapter adapter = importDetailActivity.adapter;
        // selectionMode is switched off while checkboxes are set in bulk and switched back on
        // afterwards.
        adapter.selectionMode = false;

        for (int i = 0; i < importDetailActivity.totalCount; i++) {
            importDetailActivity.accounts.get(i).setChecked(isChecked);
            // getChildAt indexes only the attached rows; a row bound later takes its account's
            // state.
            if (i >= importDetailActivity.recyclerView.getChildCount()) {
                continue;
            }
            CheckBox checkBox = importDetailActivity.recyclerView.getChildAt(i).findViewById(R.id.checkbox);
            checkBox.setChecked(isChecked);
        }

        // update checked count
        checked = isChecked ? importDetailActivity.totalCount : 0;
        importDetailActivity.importButton.setVisibility(checked == 0 ? View.GONE : View.VISIBLE);
        importDetailActivity.adapter.checkedCount = checked;
        importDetailActivity.adapter.selectionMode = true;
        importDetailActivity.selectedValueView.setText(String.valueOf(checked));
    }

    public SelectAllListener(ImportDetailActivity activity) {
        this.activity = activity;
    }
}
