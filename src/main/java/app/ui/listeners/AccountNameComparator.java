package app.ui.listeners;

import com.welbezo.models.ImportedAccount;

import java.util.Comparator;

/**
 * Orders imported accounts by name, ignoring case. A null name throws.
 */
public final class AccountNameComparator implements Comparator {
    public static final AccountNameComparator INSTANCE = new AccountNameComparator();

    @Override
    public final int compare(Object v1, Object v2) {
        ImportedAccount acc1 = (ImportedAccount) v1;
        ImportedAccount acc2 = (ImportedAccount) v2;

        // toLowerCase uses the default locale, so the order can differ between locales.
        return acc1.getName().toLowerCase().compareTo(acc2.getName().toLowerCase());
    }
}
