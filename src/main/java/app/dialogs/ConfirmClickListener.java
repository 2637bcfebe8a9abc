package app.dialogs;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final SecondaryMethodDialog owner;

    public ConfirmClickListener(SecondaryMethodDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
