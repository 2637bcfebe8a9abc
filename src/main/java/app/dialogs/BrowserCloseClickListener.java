/*
 * Dismisses the BrowserTutorialDialog on click; it is wired to the tutorial's negative button and
 * calls no callback.
 */
package app.dialogs;

import android.view.View;

public final class BrowserCloseClickListener implements View.OnClickListener {

    public final BrowserTutorialDialog dialog;

    public BrowserCloseClickListener(final BrowserTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
