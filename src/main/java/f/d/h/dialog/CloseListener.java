package f.d.h.dialog;

import android.view.View;

import e.b.c.h_2;

/**
 * Dismisses the given dialog on click and does nothing else.
 */
public final class CloseListener implements View.OnClickListener {
	public final h_2 dialog;

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

	public CloseListener(h_2 dialog) {
		this.dialog = dialog;
	}
}
