/*
 * When the watched view gains focus, smoothly scrolls the add-key activity's NestedScrollView over
 * 250 ms until the scroll offset equals the view's bottom edge, computed from its y position plus
 * its height.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.welbezo.views.AddKeyActivity;

public final class FocusScrollListener implements View.OnFocusChangeListener {

   public final AddKeyActivity activity;

   public final View focusedView;

   public FocusScrollListener(AddKeyActivity activity, View focusedView) {
      this.activity = activity;
      this.focusedView = focusedView;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         // Smoothly scroll so that the bottom of the focused view becomes visible
         NestedScrollView scrollView = activity.scrollView;
         int top = (int) focusedView.getY();
         int bottom = focusedView.getHeight() + top;
         // The scroll deltas are measured from the current position. For example, with scrollX 30,
         // y 400, height 100 and scrollY 120, it scrolls by (-30, 380), which ends at x 0 and y
         // 500.
         scrollView.smoothScrollBy(0 - scrollView.getScrollX(), bottom - scrollView.getScrollY(), 250);
      }
   }
}
