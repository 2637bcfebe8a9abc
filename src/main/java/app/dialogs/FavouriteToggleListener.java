/*
 * Flips the sheet's shared favourite flag on each star tap and redraws the star, filled at full
 * opacity or outlined at half opacity; the sheet reports the change only when it is destroyed.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageView;

import com.welbezo.R;

public final class FavouriteToggleListener implements View.OnClickListener {
    public final AccountDetailSheet sheet; public final ImageView icon;
    public FavouriteToggleListener(AccountDetailSheet sheet, ImageView icon) {
        this.sheet=sheet; this.icon=icon;
    }
    @Override
    public final void onClick(View view) {
        int starRes; sheet.favourite = !sheet.favourite;
        starRes = sheet.favourite ? R.drawable.ic_star : R.drawable.ic_star_border;
        icon.setImageResource(starRes);
        icon.setAlpha(sheet.favourite ? 1.0F : 0.5F);
    }
}
