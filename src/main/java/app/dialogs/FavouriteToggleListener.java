package app.dialogs;

import android.view.View;
import android.widget.ImageView;

import com.welbezo.R;

/**
 * Flips the sheet's favourite flag and updates the star; the activity is told only when the sheet
 * is torn down.
 */
public final class FavouriteToggleListener implements View.OnClickListener {
    public final AccountDetailSheet sheet; public final ImageView icon;
    public FavouriteToggleListener(AccountDetailSheet sheet, ImageView icon) {
        this.sheet=sheet; this.icon=icon;
    }
    @Override
    public final void onClick(View view) {
        AccountDetailSheet it = sheet;
        ImageView star = this.icon;
        int newVal; it.favourite = !it.favourite;
        newVal = it.favourite ? R.drawable.ic_star : R.drawable.ic_star_border;
        star.setImageResource(newVal);
        // A favourite shows at full opacity and a non-favourite at half, matching the look set
        // when the sheet opens.
        star.setAlpha(it.favourite ? 1.0F : 0.5F);
    }
}
