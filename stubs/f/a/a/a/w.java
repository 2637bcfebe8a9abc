// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Runs when the SKU details request timed out.
package f.a.a.a;

import app.billing.SkuDetailsHandler;

public class w implements Runnable {
    public final SkuDetailsHandler handler;

    public w(e_2 client, SkuDetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onSkuDetailsResponse(m.l, null);
    }
}
