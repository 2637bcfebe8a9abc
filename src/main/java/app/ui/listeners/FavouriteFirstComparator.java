package app.ui.listeners;

import com.welbezo.models.Account;

import java.util.Comparator;

public final class FavouriteFirstComparator implements Comparator<Account> {

	public static final FavouriteFirstComparator INSTANCE = new FavouriteFirstComparator();

	@Override
	public final int compare(Account ac1, Account ac2) {


		// proper way to sort accounts
		if (ac1.isFavourite() && !ac2.isFavourite())
			return -1;
		else if(!ac1.isFavourite() && ac2.isFavourite())
			return 1;
		else {
			// if both have same favourite condition, sort lexicographically
			return ac1.getName().toLowerCase().compareTo(ac2.getName().toLowerCase());
		}
	}
}
