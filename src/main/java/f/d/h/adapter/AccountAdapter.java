/*
 * Shows accounts in a RecyclerView, ordered by the comparator passed to the constructor. The order
 * is kept by a SortedList whose callback forwards every insert, removal, move and change to the
 * adapter's notify calls. Binding fills each row with the name, a last-update date, a strength
 * icon worked out from the decrypted password and a favourite star, and gives the row a listener
 * that opens the account's details on click. A second plain list, accountList, is adjusted by
 * removeAccount and updateAccountAt, while only the sorted list decides which rows are shown.
 */
package f.d.h.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.welbezo.R;
import com.welbezo.models.Account;

import f.c.a.d.AppUtils;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {
	/**
	 * Source of the rows; its order and how duplicates are merged come from the callback built in
	 * the constructor.
	 */
	public final SortedList<Account> sortedList;
	public final AccountAdapterListener listener;
	public Context context;
	public String searchQuery = "";
	/**
	 * Starts empty; in this class it is changed by removeAccount and updateAccountAt, not by
	 * addAccount or replaceAll.
	 */
	public final List<Account> accountList;

	@Override
	public int getItemCount() {
		return this.sortedList.size();
	}

	public int addAccount(Account account) {
		// Adds the account at its sorted place (or finds it there) and returns that position.
		return this.sortedList.add(account);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AccountViewHolder viewHolder = (AccountViewHolder) holder;
		Account account = this.sortedList.get(position);
		// A new listener on each bind; it reads the holder's position at click time, so a row that
		// has moved since binding still opens the account now shown there.
		viewHolder.rowView.setOnClickListener(new OpenAccountListener(this, viewHolder));
		viewHolder.titleView.setText(account.getName());
		StringBuilder sb = new StringBuilder(this.context.getString(R.string.last_update));
		sb.append(" ");
		sb.append(SimpleDateFormat.getDateInstance().format(account.getLastUpdateAsDate()));
		viewHolder.dateView.setText(sb.toString());
		// The password is decrypted, scored and mapped to a colour resource, and that colour alone
		// picks which of three icons is shown.
		int strengthColor = AppUtils.strengthColor(AppUtils.passwordStrength(AppUtils.decryptPassword(account.getPassword())));
		// If the colour matches none of the three, the icon keeps whatever drawable the recycled
		// view already had.
		if (strengthColor == R.color.colorYellow) {
			viewHolder.iconView.setImageDrawable(this.context.getDrawable(R.drawable.ic_medium_security));
		}
		if (strengthColor == R.color.colorError) {
			viewHolder.iconView.setImageDrawable(this.context.getDrawable(R.drawable.ic_low_security));
		}
		if (strengthColor == R.color.colorGreen) {
			viewHolder.iconView.setImageDrawable(this.context.getDrawable(R.drawable.ic_high_security));
		}

		boolean isFavourite = account.isFavourite();
		viewHolder.starView.setVisibility(isFavourite ? View.VISIBLE : View.GONE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new AccountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_key, viewGroup, false));
	}

	public interface AccountAdapterListener {
	}

	public static class AccountViewHolder extends RecyclerView.ViewHolder {
		public View rowView;
		public TextView titleView;
		public TextView dateView;
		public ImageView iconView;
		public ImageView starView;

		public AccountViewHolder(View view) {
			super(view);
			this.rowView = view;
			this.titleView = view.findViewById(R.id.title);
			this.dateView = this.rowView.findViewById(R.id.date);
			this.iconView = this.rowView.findViewById(R.id.icon);
			this.starView = this.rowView.findViewById(R.id.icon_star);
		}
	}

	public boolean removeAccount(Account account, boolean alsoFromList) {
		if (alsoFromList) {
			// Passing false, as the left swipe does, drops the row from the screen but leaves the
			// account in accountList.
			this.accountList.remove(account);
		}
		return this.sortedList.remove(account);
	}

	public void replaceAll(List<Account> list) {
		// SortedList.addAll takes an Account[], so a typed array of the list's size is made by
		// reflection; an empty list adds nothing.
		Object[] array = list.toArray((Object[]) Array.newInstance(Account.class, list.size()));
		if (array.length != 0) {
			this.sortedList.addAll((Account[]) array);
		}
	}

	public void updateAccountAt(int adapterPosition, Account newAccount) {
		// Equal contents with a different instance means no change notification is needed; a
		// changed sort key moves the item to its sorted place and reports one move.
		this.sortedList.updateItemAt(adapterPosition, newAccount);
		// Removing by equals and then appending replaces the old element with newAccount and moves
		// it to the end of accountList; an account not already there is not added.
		if (this.accountList.contains(newAccount)) {
			this.accountList.remove(newAccount);
			this.accountList.add(newAccount);
		}
	}

	public AccountAdapter(final Comparator<? super Account> comparator, AccountAdapterListener listener, Context context) {
		this.context = context;
		this.listener = listener;
		this.accountList = new ArrayList<>();
		this.sortedList = new SortedList<>(Account.class, new SortedListAdapterCallback<Account>(this) {
			@Override
			public int compare(Account account, Account account2) {
				return comparator.compare(account, account2);
			}

			@Override
			public boolean areContentsTheSame(Account account, Account account2) {
				// Any difference in name, password, username, last update, favourite flag or id
				// makes SortedList report a change, so the row is bound again.
				return account.getName().equals(account2.getName()) && account.getPassword().equals(account2.getPassword()) && account.getUsername().equals(account2.getUsername()) && account.getLastUpdate().equals(account2.getLastUpdate()) && account.isFavourite() == account2.isFavourite() && account.getId() == account2.getId();
			}

			@Override
			public boolean areItemsTheSame(Account account, Account account2) {
				// Sameness of items is whatever Account.equals defines; an item that is the same
				// but has different contents is updated in place rather than added twice.
				return account.equals(account2);
			}
		});
	}

	public Account getAccount(int position) {
		return this.sortedList.get(position);
	}
}
