package f.d.h.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.views.ImportDetailActivity;

import java.util.Objects;

/**
 * Keeps the adapter's checked counter and the item's checked flag in step with one row's checkbox.
 */
public final class ImportCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final ImportAdapter adapter;
	public final ImportAdapter.ImportViewHolder holder;
	public final int position;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		ImportAdapter importAdapter = this.adapter;
		RecyclerView.ViewHolder viewHolder = this.holder;
		// initialises the counter on first use
		importAdapter.getCheckedCount();
		int count = importAdapter.checkedCount;
		importAdapter.checkedCount = isChecked ? count + 1 : count - 1;
		// Uses the holder's current adapter position, not the stored position, so recycled rows
		// update the right item.
		importAdapter.accounts.get(viewHolder.getAdapterPosition()).setChecked(isChecked);
		if (importAdapter.selectionMode) {
			ImportAdapter.ImportCallback importCallback = importAdapter.callback;
			ImportDetailActivity importDetailActivity = (ImportDetailActivity) importCallback;
			Objects.requireNonNull(importDetailActivity);
			Log.d("ImportDetail", "onItemChecked");
			// Callback must be an ImportDetailActivity; the label, select-all box and import
			// button follow the new count.
			importDetailActivity.selectedValueView.setText(importDetailActivity.adapter.getCheckedCount().toString());
			int checkedCount = importDetailActivity.adapter.getCheckedCount();
			importDetailActivity.selectAllCheckBox.setChecked(checkedCount == importDetailActivity.totalCount);
			// 8 is View.GONE and 0 is View.VISIBLE, so importing is hidden when nothing is
			// selected.
			importDetailActivity.importButton.setVisibility(checkedCount == 0 ? 8 : 0);
		}
	}

	public ImportCheckListener(ImportAdapter importAdapter, ImportAdapter.ImportViewHolder importViewHolder, int i) {
		this.adapter = importAdapter;
		this.holder = importViewHolder;
		this.position = i;
	}
}
