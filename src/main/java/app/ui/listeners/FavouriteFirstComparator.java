package app.ui.listeners;

import com.welbezo.models.Account;
import com.welbezo.views.HomeActivity;

import java.util.Comparator;

public final class FavouriteFirstComparator implements Comparator {

	public static final FavouriteFirstComparator INSTANCE = new FavouriteFirstComparator();

	@Override
	public final int compare(Object a, Object b) {
		Account ac1 = (Account)a;
		Account ac2 = (Account)b;
		int COMPARISON_ZERO = HomeActivity.NO_DRAG_DIRS;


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
