/*
 * Turns a click on any view it is attached to into performClick on the stored layout, so the
 * layout's own click handling runs instead.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

public final class LayoutClickForwarder implements View.OnClickListener {

   public final LinearLayout layout;

   public LayoutClickForwarder(LinearLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onClick(View v) {
      layout.performClick();
   }
}
