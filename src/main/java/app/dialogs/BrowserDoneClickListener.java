/*
 * Tells the tutorial's host that the user finished by calling the dialog's callback; unlike the
 * close listener, it leaves the dialog open.
 */
package app.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

public final class BrowserDoneClickListener implements View.OnClickListener {
    public final BrowserTutorialDialog dialog;

    public BrowserDoneClickListener(final BrowserTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        dialog.callback.onFinished();
    }
}
