/*
 * Starts from the package's launch intent and follows at most three screen changes. For each one
 * it builds the target activity, then runs the main looper for up to 3 s until that screen starts
 * another activity or finishes, and continues with the new intent. The visible texts of the last
 * screen built are then printed by a depth-first walk of its view tree.
 */
package com.welbezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric (the host) creates the Welbezo application and the
 * manifest's launcher activity, follows the screen it opens, and prints what that screen shows.
 * Not part of the test suite (surefire runs only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // The three-hop cap keeps screens that keep redirecting from looping without end.
        for (int hop = 0; intent != null && hop < 3; hop++) {
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            Activity current = activity;
            long end = System.currentTimeMillis() + 3000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end && !current.isFinishing()) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(current).getNextStartedActivity();
                // The sleep gives background threads time to post work that the next idle will
                // run.
                Thread.sleep(50);
            }
            // A screen that finishes at once leaves the loop without a read, so this last check
            // still picks up an intent it started.
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            intent = next;
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect returns false for a view with no visible area on screen, so clipped
        // or off-screen texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
