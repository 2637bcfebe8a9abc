/*
 * Dismisses the owning SecondaryMethodDialog on click and ignores the clicked view, the same body
 * as CancelClickListener.
 */
package app.dialogs;

import android.view.View;

public final class MethodDismissClickListener implements View.OnClickListener {
    public final SecondaryMethodDialog owner;

    public MethodDismissClickListener(SecondaryMethodDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
