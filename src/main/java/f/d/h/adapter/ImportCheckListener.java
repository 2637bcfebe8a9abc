/*
 * Handles a checkbox toggle in the import list. It keeps the adapter's checked count and the
 * item's flag in step, then, in selection mode, updates the import screen's counter, select-all
 * box and import button.
 */
package f.d.h.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.welbezo.views.ImportDetailActivity;

public final class ImportCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final ImportAdapter adapter;
	public final ImportAdapter.ImportViewHolder holder;
	public final int position;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// initialises the counter on first use
		this.adapter.getCheckedCount();
		int count = this.adapter.checkedCount;
		// Example: with 5 rows, the first uncheck takes the count from -1 to 5 and then down to 4.
		this.adapter.checkedCount = isChecked ? count + 1 : count - 1;
		// Uses the holder's current position, so the right item is updated even if rows shifted
		// after binding.
		this.adapter.accounts.get(this.holder.getAdapterPosition()).setChecked(isChecked);
		if (this.adapter.selectionMode) {
			// The adapter's callback must be an ImportDetailActivity, or this cast throws.
			ImportDetailActivity importDetailActivity = (ImportDetailActivity) this.adapter.callback;
			Log.d("ImportDetail", "onItemChecked");
			importDetailActivity.selectedValueView.setText(importDetailActivity.adapter.getCheckedCount().toString());
			int checkedCount = importDetailActivity.adapter.getCheckedCount();
			// The select-all box ends up checked only when the count equals the screen's total.
			importDetailActivity.selectAllCheckBox.setChecked(checkedCount == importDetailActivity.totalCount);
			// Importing is hidden when nothing is selected.
			importDetailActivity.importButton.setVisibility(checkedCount == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public ImportCheckListener(ImportAdapter adapter, ImportAdapter.ImportViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
}
