package app.ui.listeners;

import android.view.View;

import com.welbezo.views.HomeActivity;

/**
 * Finalizes the animation to hide the context menu as defined in
 * the {@link app.ui.listeners.MenuToggleClickListener}
 */
public final class HideMenuRunnable implements Runnable {
    public final HomeActivity activity;

    public HideMenuRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs 200 ms after the collapse starts, once the scale animation has finished, so the menu is
     * removed from the layout only after it has visibly shrunk.
     */
    @Override
    public final void run() {
        this.activity.fabNavBar.setVisibility(View.GONE);
    }

}
