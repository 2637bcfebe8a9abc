/*
 * Toggles a value view between its real and masked text on click, tracks the state in the view's
 * tag and swaps the icon to match; the tag must be set before the first click.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ToggleFieldVisibilityListener implements View.OnClickListener {
    public final String hiddenText;

    public final ImageView iconView;

    public final String shownText;

    public final TextView valueView;

    public ToggleFieldVisibilityListener(TextView valueView, String shownText, ImageView iconView, String hiddenText) {
        this.valueView = valueView;
        this.shownText = shownText;
        this.iconView = iconView;
        this.hiddenText = hiddenText;
    }

    @Override
    public final void onClick(View view) {
        int iconRes = 2131230919;
        // Only the exact tag FIELD_VISIBLE means shown; any other tag, FIELD_HIDDEN included,
        // leads to revealing.
        if (valueView.getTag().equals("FIELD_VISIBLE")) {
            valueView.setText(hiddenText);
            valueView.setTag("FIELD_HIDDEN");
        } else {
            valueView.setText(shownText);
            valueView.setTag("FIELD_VISIBLE");
            iconRes = 2131230920;
        }
        iconView.setImageResource(iconRes);
    }
}
