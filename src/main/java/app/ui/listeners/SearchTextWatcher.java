/*
 * Filters the home screen's account list by name as the search text changes, working on state held
 * by the adapter. Before the first filter, the shown entries are copied into accountList. Later
 * queries remove non-matching entries or add saved ones back. Matching is a case-insensitive
 * substring test, and the trimmed text is kept in searchQuery for the next call.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import f.d.h.adapter.AccountAdapter;
import com.welbezo.models.Account;
import com.welbezo.views.HomeActivity;

import java.util.LinkedList;

public class SearchTextWatcher implements TextWatcher {

    public final HomeActivity activity;

    public SearchTextWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();

        // The clear icon is shown on every change and hidden again just below when the trimmed
        // text is empty.
        if (activity.clearFilterImage.getVisibility() != View.VISIBLE) {
            activity.clearFilterImage.setVisibility(View.VISIBLE);
        }
        if (text.isEmpty()) {
            activity.clearFilterImage.setVisibility(View.GONE);
        }
        AccountAdapter adapter = activity.adapter;
        Log.d("SortedAdapter", "Filter INPUT: " + text);
        // Remember the full list before the first filter is applied
        if (adapter.searchQuery.length() == 0) {
            // Clearing first means that each new filtering session saves a fresh copy without
            // duplicates.
            adapter.accountList.clear();
            for (int i = 0; i < adapter.sortedList.size(); i++) {
                adapter.accountList.add(adapter.getAccount(i));
            }
            Log.d("SortedAdapter", "Save list before filtering");
        }
        // A query that extends the previous one narrows the shown list; any other query is matched
        // against the saved list again.
        if (text.toLowerCase().contains(adapter.searchQuery.toLowerCase())) {
            // Extended query: remove entries that no longer match
            String query = text.toLowerCase();
            // An empty previous query is contained in every text, so the first filter also takes
            // this branch. Example: going from "ma" to "mai" keeps "Mail" and removes "Mars".
            LinkedList<Account> list = new LinkedList<>();
            for (int i = 0; i < adapter.sortedList.size(); i++) {
                list.add(adapter.getAccount(i));
            }
            for (int i = 0; i < list.size(); i++) {
                Account account = list.get(i);
                if (!account.getName().toLowerCase().contains(query)) {
                    adapter.removeAccount(account, false);
                }
            }
        } else {
            String query = text.toLowerCase();
            // Reached when the text is empty but the previous query was not: every saved entry
            // missing from sortedList is added back.
            if (query.length() == 0) {
                // Empty query: restore the saved list
                adapter.sortedList.beginBatchedUpdates();
                for (int i = 0; i < adapter.accountList.size(); i++) {
                    Account account = adapter.accountList.get(i);
                    if (adapter.sortedList.indexOf(account) == -1) {
                        adapter.sortedList.add(account);
                    }
                }
                adapter.sortedList.endBatchedUpdates();
                Log.d("SortedAdapter", "Reset list");
            } else {
                // Other query: add back saved entries that match, remove those that do not
                for (int i = 0; i < adapter.accountList.size(); i++) {
                    // Example: going from "mail" to "bank" adds back a saved "Bank" and removes a
                    // shown "Mail"; matching entries that are already shown stay as they are.
                    Account account = adapter.accountList.get(i);
                    if (account.getName().toLowerCase().contains(query.toLowerCase())
                            && adapter.sortedList.indexOf(account) == -1) {
                        adapter.sortedList.add(account);
                    } else if (!account.getName().toLowerCase().contains(query)) {
                        adapter.removeAccount(account, false);
                    }
                }
            }
        }
        // The trimmed text becomes the base for the next comparison, so leading or trailing spaces
        // never change the filter.
        adapter.searchQuery = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

}
