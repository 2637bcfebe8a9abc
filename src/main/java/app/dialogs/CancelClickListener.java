/*
 * Click handler that only dismisses its owning SecondaryMethodDialog and ignores the clicked view.
 */
package app.dialogs;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final SecondaryMethodDialog owner;

    public CancelClickListener(SecondaryMethodDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
