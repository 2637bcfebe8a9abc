package app.ui.listeners;

import android.view.View;

/**
 * Generic Runnable that hides a view component
 */
public final class HideViewRunnable implements Runnable {
    public final View view;

    public HideViewRunnable(View view) {
        this.view = view;
    }

    /**
     * GONE also removes the view from the layout, not just from sight.
     */
    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }

}
