/*
 * Hands the field's unmasked value, captured when the row was built, to the sheet's listener each
 * time the copy icon is tapped.
 */
package app.dialogs;

import android.view.View;

public final class FieldCopyListener implements View.OnClickListener {
    public final AccountDetailSheet sheet; public final String value;
    public FieldCopyListener(AccountDetailSheet sheet, String value) {
        this.sheet=sheet; this.value=value;
    }
    @Override
    public final void onClick(View view) {
        sheet.listener.onCopy(value);
    }
}
