/*
 * Click handler that closes the AlertDialog it was given and does nothing else.
 */
package f.d.h.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CancelListener implements View.OnClickListener {
	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

	public CancelListener(AlertDialog dialog) {
		this.dialog = dialog;
	}
}
