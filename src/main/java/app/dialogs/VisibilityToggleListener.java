/*
 * Shows a TextInputLayout while a compound button is checked and removes it from layout with GONE
 * when it is unchecked, so no space is kept for it.
 */
package app.dialogs;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TextInputLayout layout;

    public VisibilityToggleListener(final TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton b, final boolean checked) {
        layout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
