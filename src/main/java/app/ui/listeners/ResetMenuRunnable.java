package app.ui.listeners;

import com.welbezo.views.HomeActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finalizes the animation to hide the {@link HomeActivity#addFab} component.
 * See the {@link app.ui.listeners.HomeScrollListener} for more
 * details regarding pre-defined run conditions.
 */
public final class ResetMenuRunnable implements Runnable {

    public final HomeActivity activity;
    public final AtomicBoolean animating;

    public ResetMenuRunnable(HomeActivity activity,
                      AtomicBoolean animating) {
        this.activity = activity;
        this.animating = animating;
    }

    /**
     * Finishes the hide started by the scroll listener: it hides the button, clears the rotation
     * from the menu toggle, and then releases the flag.
     */
    @Override
    public final void run() {
        this.activity.addFab.hide();
        this.activity.addFab.setRotation(0);
        // Releasing the flag lets the scroll listener start another collapse.
        this.animating.set(false);
    }

}
