/*
 * Handles the select-all checkbox on the import detail screen by checking or clearing every
 * account. It also updates the visible row checkboxes, the adapter's checked count, the import
 * button and the selected-count label.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welbezo.R;
import com.welbezo.views.ImportDetailActivity;

import f.d.h.adapter.ImportAdapter;

public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

    public final ImportDetailActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // get current checked
        int checked = activity.adapter.getCheckedCount();

        // check if current state changed
        if (isChecked && checked == activity.totalCount
                || !isChecked && checked != activity.totalCount) {
            // Returns early when the request changes nothing, e.g. checking with 5 of 5 already
            // checked. It also returns when clearing while the selection is partial, e.g. 2 of 5,
            // so unticking the box then leaves those 2 selected.
            return;
        }

        // check or uncheck all
        ImportAdapter adapter = activity.adapter;
        adapter.selectionMode = false;

        // Each account's model is updated for indexes 0 to totalCount - 1, whether or not its row
        // is on screen.
        for (int i = 0; i < activity.totalCount; i++) {
            activity.accounts.get(i).setChecked(isChecked);
            // getChildAt indexes only the attached rows; a row bound later takes its account's
            // state.
            if (i >= activity.recyclerView.getChildCount()) {
                continue;
            }
            CheckBox checkBox = activity.recyclerView.getChildAt(i).findViewById(R.id.checkbox);
            checkBox.setChecked(isChecked);
        }

        // update checked count
        checked = isChecked ? activity.totalCount : 0;
        activity.importButton.setVisibility(checked == 0 ? View.GONE : View.VISIBLE);
        // The count is set directly rather than recounted: totalCount when checking, 0 when
        // clearing, e.g. 5 or 0 for five accounts.
        activity.adapter.checkedCount = checked;
        activity.adapter.selectionMode = true;
        activity.selectedValueView.setText(String.valueOf(checked));
    }

    public SelectAllListener(ImportDetailActivity activity) {
        this.activity = activity;
    }
}
