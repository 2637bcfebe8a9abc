// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Receiver for the store's purchase broadcasts. Only the Play Store may report a purchase, and there is
// none here: a broadcast is logged and reports nothing.
package f.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class r extends BroadcastReceiver {
    public final s e_4;
    public boolean d;

    public r(s manager) {
        e_4 = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BillingClient", "Ignored broadcast " + intent.getAction());
    }
}
