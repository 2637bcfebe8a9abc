/*
 * Sorts imported accounts by name without regard to letter case; INSTANCE can be shared because
 * the comparator holds no state.
 */
package app.ui.listeners;

import com.welbezo.models.ImportedAccount;

import java.util.Comparator;

public final class AccountNameComparator implements Comparator<ImportedAccount> {
    public static final AccountNameComparator INSTANCE = new AccountNameComparator();

    @Override
    public final int compare(ImportedAccount acc1, ImportedAccount acc2) {

        // Example: "apple" against "Banana" compares "apple" with "banana", so apple sorts first.
        return acc1.getName().toLowerCase().compareTo(acc2.getName().toLowerCase());
    }
}
