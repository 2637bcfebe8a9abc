/*
 * Relays a click on any view to the given layout through performClick, so the layout's own click
 * listener runs in both cases.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Forwards click events to another {@link LinearLayout}.
 */
public final class ClickForwarder implements View.OnClickListener {

    public final LinearLayout layout;

    public ClickForwarder(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        this.layout.performClick();
    }
}
