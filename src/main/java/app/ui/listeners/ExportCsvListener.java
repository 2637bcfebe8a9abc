/*
 * For pro users, opens the system folder picker so the CSV export can write into a chosen
 * directory; the choice returns to the import screen under request code 990. Other users, and the
 * case with no user loaded, are sent to the purchase screen and an export_csv analytics event is
 * logged.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbezo.R;
import com.welbezo.models.User;
import com.welbezo.views.ImportKeyActivity;
import com.welbezo.views.PurchaseActivity;

public final class ExportCsvListener implements View.OnClickListener {

    public final ImportKeyActivity activity;

    @Override
    public final void onClick(View view) {
        ImportKeyActivity importKeyActivity = activity;
        User user = importKeyActivity.user;

        // A null user counts as not pro and takes the purchase branch.
        if (user != null && user.isPro()) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.putExtra("android.content.extra.FANCY", true);
            intent.putExtra("android.content.extra.SHOW_FILESIZE", true);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The persistable grant flag lets the receiver call takePersistableUriPermission on
            // the returned tree URI and keep access after a restart.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            // The picked folder arrives in the activity's onActivityResult under request code 990.
            importKeyActivity.startActivityForResult(Intent.createChooser(intent, importKeyActivity.getString(R.string.pro_export_csv)), 990);
        } else {
            importKeyActivity.startActivity(new Intent(importKeyActivity, PurchaseActivity.class));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(importKeyActivity);
            analytics.logEvent("export_csv", null);
            Log.d("AnalyticsClient", "Logged event: export_csv");
        }
    }

    public ExportCsvListener(ImportKeyActivity activity) {
        this.activity = activity;
    }
}
