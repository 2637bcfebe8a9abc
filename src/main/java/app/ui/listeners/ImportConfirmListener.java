/*
 * Runs the final import step on the detail screen. It hides the list, toolbar and import button,
 * collects every checked account from the adapter and stores each one through the screen's view
 * model. It then shows a success panel whose close button leads back. Pro users keep custom fields
 * on accounts that carry them. All other accounts are stored with only username, password and
 * name.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.google.android.material.appbar.AppBarLayout;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.ImportedAccount;
import com.welbezo.models.User;
import com.welbezo.views.ImportDetailActivity;

import app.account.data.UserViewModel;
import f.d.h.adapter.ImportAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ImportConfirmListener implements View.OnClickListener {

    public final ImportDetailActivity activity;

    @Override
    public final void onClick(View view) {
        ViewGroup successMessage = activity.findViewById(R.id.success_layout);
        AppBarLayout toolbar = activity.findViewById(R.id.appBarLayout);
        Button closeButton = activity.findViewById(R.id.button_close);

        // The returned view model is discarded; the user comes from the static
        // UserViewModel.currentUser field.
        new ViewModelProvider(activity).get(UserViewModel.class);
        User user = UserViewModel.currentUser;

        // Change views
        TransitionManager.beginDelayedTransition(activity.recyclerView, new Fade(Fade.OUT));
        activity.recyclerView.setVisibility(View.GONE);
        TransitionManager.beginDelayedTransition(toolbar, new Fade(Fade.OUT));
        toolbar.setVisibility(View.GONE);

        activity.importButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);

        // Collect the checked keys
        ImportAdapter adapter = activity.adapter;
        // Checked entries are copied first, so the store loop works on a fixed snapshot of the
        // selection.
        List<ImportedAccount> toImport = new ArrayList<>();
        for (ImportedAccount account : adapter.accounts) {
            if (account.isChecked()) {
                toImport.add(account);
            }
        }
        Log.d("ImportDetail", "Keys to import:" + toImport.size());

        // Add the checked keys
        for (Account account : toImport) {
            // Fields are stored only when the user is pro and the account has a non-null field
            // list; continue skips the plain add, so no account is stored twice.
            if (user.isPro() && account.getCustomFieldList() != null) {
                activity.viewModel.addAccountWithFields(
                        account.getUsername(), account.getPassword(), account.getName(), account.getCustomFieldList()
                );
                continue;
            }
            activity.viewModel.addAccount(account.getUsername(), account.getPassword(), account.getName());
        }

        activity.progressBar.setVisibility(View.GONE);

        // The close button gets its listener only here, after the import, and leads back through
        // ImportDetailBackListener.
        closeButton.setOnClickListener(new ImportDetailBackListener(activity));
        TransitionManager.beginDelayedTransition(successMessage, new Fade(Fade.IN));
        successMessage.setVisibility(View.VISIBLE);
    }

    public ImportConfirmListener(ImportDetailActivity activity) {
        this.activity = activity;
    }
}
