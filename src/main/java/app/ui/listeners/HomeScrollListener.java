package app.ui.listeners;

import android.view.View;

import com.welbezo.views.HomeActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hides the add button when scrolling down and shows it again when scrolling up.
 * If the menu is open while scrolling down, it is collapsed before the button is hidden.
 */
public final class HomeScrollListener implements View.OnScrollChangeListener {

    public final HomeActivity activity;
    public final AtomicBoolean animating;

    public HomeScrollListener(HomeActivity activity,
                              AtomicBoolean animating) {
        this.activity = activity;
        this.animating = animating;
    }

    /**
     * Scrolling down hides the add button and scrolling up shows it again.
     */
    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY,
                                     int oldScrollX, int oldScrollY) {

        // The animating flag stops a second collapse from starting while the 250 ms menu reset is
        // still pending.
        if (scrollY > oldScrollY
                && activity.addFab.getVisibility() == View.VISIBLE
                && !animating.get()) {

            // An open menu is closed first by clicking the button, and the button is hidden only
            // after the close animation has had time to run.
            if (activity.fabNavBar.getVisibility() == View.VISIBLE) {
                activity.addFab.performClick();
                animating.set(true);
                activity.addFab.postDelayed(new ResetMenuRunnable(activity, animating), 250);
            } else {
                activity.addFab.hide();
            }
        } else if (scrollY < oldScrollY && activity.addFab.getVisibility() != View.VISIBLE) {
            activity.addFab.show();
        }
    }

}
