// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Logs the client's events and errors.
package f.a.a.a;

import android.util.Log;

import f.c.a.c.g.e.k3;

public class n {
    public void a(k3 entry) {
        Log.d("BillingLogger", "error: " + entry);
    }

    public void b(k3 entry) {
        Log.d("BillingLogger", "event: " + entry);
    }
}
