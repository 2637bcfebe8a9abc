/*
 * Toggles a label between its real text and a masked text on each click, using the label's tag to
 * remember which is shown and switching the eye icon to match.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbezo.R;

public final class MaskToggleClickListener implements View.OnClickListener {

    public final TextView label;
    public final String shownText;
    public final ImageView icon;
    public final String hiddenText;

    public MaskToggleClickListener(TextView label, String shownText, ImageView icon, String hiddenText) {
        this.label = label;
        this.shownText = shownText;
        this.icon = icon;
        this.hiddenText = hiddenText;
    }

    @Override
    public final void onClick(@NonNull View v) {
        // The label needs a tag before the first click; any tag other than "FIELD_VISIBLE" is
        // treated as hidden, so that click reveals shownText.
        if (label.getTag().equals("FIELD_VISIBLE")) {
            label.setText(hiddenText);
            label.setTag("FIELD_HIDDEN");
            icon.setImageResource(R.drawable.hide);
        } else {
            label.setText(shownText);
            label.setTag("FIELD_VISIBLE");
            icon.setImageResource(R.drawable.show);
        }
    }
}
