/*
 * Dismisses the owning SortDialog when clicked, without reporting any sort choice to its listener.
 */
package app.dialogs;

import android.view.View;

public final class SortDismissClickListener implements View.OnClickListener {
    public final SortDialog owner;

    public SortDismissClickListener(SortDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
