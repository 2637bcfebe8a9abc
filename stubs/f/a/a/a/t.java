// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Asks the billing service for SKU details; with no service there are none.
package f.a.a.a;

import app.billing.SkuDetailsHandler;

import java.util.List;
import java.util.concurrent.Callable;

public class t implements Callable<Object> {
    public final SkuDetailsHandler handler;

    public t(e_2 client, String skuType, List<String> skus, SkuDetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object call() {
        handler.onSkuDetailsResponse(m.c, null);
        return null;
    }
}
