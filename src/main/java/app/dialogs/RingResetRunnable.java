/*
 * Sets every child of the owner's outputLayout to the accent ring drawable; each child must be an
 * ImageView or the cast throws.
 */
package app.dialogs;

import android.widget.ImageView;

import com.welbezo.R;

public final class RingResetRunnable implements Runnable {
    public final PinKeyboardSheet owner;

    public RingResetRunnable(PinKeyboardSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < owner.outputLayout.getChildCount(); i++)
            ((ImageView) owner.outputLayout.getChildAt(i)).setImageResource(R.drawable.shape_ring_accent);
    }
}
