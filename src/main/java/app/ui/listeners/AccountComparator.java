/*
 * Sorts favourites before non-favourites, and within each group puts the newer last-update value
 * first; it keeps no state, so one shared INSTANCE serves every caller.
 */
package app.ui.listeners;

import com.welbezo.models.Account;

import java.util.Comparator;

/**
 * Orders favourites first, then the most recently updated accounts
 */
public final class AccountComparator implements Comparator<Account> {

    public static final AccountComparator INSTANCE = new AccountComparator();

    @Override
    public final int compare(Account a1, Account a2) {
        if (a1.isFavourite() && !a2.isFavourite()) {
            return -1;
        } else if (!a1.isFavourite() && a2.isFavourite()) {
            return 1;
        }
        // The arguments are swapped for descending order: when a2 is newer, the result is
        // positive, so a1 sorts after it.
        return a2.getLastUpdate().compareTo(a1.getLastUpdate());
    }

}
