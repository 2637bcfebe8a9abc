/*
 * Toggles the menu bar beside the add button and uses fabNavBar's visibility as the open/closed
 * state. Closing does four things: it shrinks the bar horizontally, turns the button back to 0
 * degrees, fades the three rows out, and hides the bar after 200 ms. Opening shows the bar at zero
 * width, grows it, fades the rows in and turns the button to 90 degrees. The bar stays VISIBLE
 * during the 200 ms shrink, so a tap in that window takes the closing branch again.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.welbezo.views.HomeActivity;

/**
 * Expands or collapses the menu attached to the add button, animating
 * the menu, the button rotation and the three menu rows.
 */
public final class MenuToggleClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;

    public MenuToggleClickListener(HomeActivity activity,
                                   LinearLayout firstRow,
                                   LinearLayout secondRow,
                                   LinearLayout thirdRow) {
        this.activity = activity;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.fabNavBar.getVisibility() == View.VISIBLE) {
            this.activity.fabNavBar
                    .animate()
                    .scaleX(0)
                    .setDuration(200)
                    .start();

            this.activity.addFab
                    .animate()
                    .rotation(0)
                    .setDuration(150)
                    .start();

            this.firstRow
                    .animate()
                    .alpha(0)
                    .setDuration(100)
                    .start();

            this.secondRow
                    .animate()
                    .alpha(0)
                    .setDuration(100)
                    .start();

            this.thirdRow
                    .animate()
                    .alpha(0)
                    .setDuration(100)
                    .start();

            // GONE is set only after a delay equal to the 200 ms scale animation, so the bar stays
            // on screen while it shrinks.
            this.activity.fabNavBar.postDelayed(
                    new HideMenuRunnable(this.activity), 200);

        } else {
            // The scale is reset to 0 before the bar is made visible, so it does not flash at full
            // width before the grow animation starts.
            this.activity.fabNavBar.setScaleX(0f);
            this.activity.fabNavBar.setVisibility(View.VISIBLE);
            this.firstRow
                    .animate()
                    .alpha(1)
                    .setDuration(200)
                    .start();
            this.secondRow
                    .animate()
                    .alpha(1)
                    .setDuration(200)
                    .start();
            this.thirdRow
                    .animate()
                    .alpha(1)
                    .setDuration(200)
                    .start();
            this.activity.fabNavBar
                    .animate()
                    .scaleX(1)
                    .setDuration(200)
                    .start();
            this.activity.addFab
                    .animate()
                    .rotation(90)
                    .setDuration(150)
                    .start();

        }
    }

}
