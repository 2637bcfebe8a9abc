/*
 * Lists imported accounts with a checkbox each, writes the checked state back into the
 * ImportedAccount objects and keeps a running count of checked rows. Each bind gives the checkbox
 * a fresh ImportCheckListener, which adjusts checkedCount and, while selectionMode is on,
 * refreshes the import screen.
 */
package f.d.h.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.R;
import com.welbezo.models.ImportedAccount;

import java.util.List;

public class ImportAdapter extends RecyclerView.Adapter {
	/**
	 * Held by reference, so checked flags set through the listener land in the caller's objects.
	 */
	public List<ImportedAccount> accounts;
	public ImportCallback callback;
	/**
	 * -1 means not yet counted; getCheckedCount replaces it on first read.
	 */
	public int checkedCount;
	/**
	 * When false, toggles still update the count and the items but leave the screen untouched.
	 */
	public boolean selectionMode = true;

	public interface ImportCallback {
	}

	public static class ImportViewHolder extends RecyclerView.ViewHolder {
		public CheckBox checkBox;
		public View rowView;
		public TextView titleView;
		public TextView usernameView;

		public ImportViewHolder(View view) {
			super(view);
			this.rowView = view;
			this.titleView = view.findViewById(R.id.title);
			this.usernameView = this.rowView.findViewById(R.id.username);
			this.checkBox = this.rowView.findViewById(R.id.checkbox);
		}
	}

	public ImportAdapter(List<ImportedAccount> accounts, ImportCallback callback) {
		this.accounts = accounts;
		this.callback = callback;
		this.checkedCount = -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ImportViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imported_key, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImportViewHolder importViewHolder = (ImportViewHolder) holder;
		ImportedAccount importedAccount = this.accounts.get(position);
		importViewHolder.titleView.setText(importedAccount.getName());
		importViewHolder.usernameView.setText(importedAccount.getUsername());
		// The previous row's listener is taken off first, so restoring the state does not fire it.
		importViewHolder.checkBox.setOnCheckedChangeListener(null);
		importViewHolder.checkBox.setChecked(importedAccount.isChecked());
		importViewHolder.checkBox.setOnCheckedChangeListener(new ImportCheckListener(this, importViewHolder, position));
	}

	@Override
	public int getItemCount() {
		return this.accounts.size();
	}

	public Integer getCheckedCount() {
		// The first read assumes every row is checked: with 5 rows the count becomes 5, and later
		// toggles move it up or down from there.
		if (this.checkedCount == -1) {
			this.checkedCount = getItemCount();
		}
		return this.checkedCount;
	}
}
