// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Asks the billing service for a buy intent (with extras); with no service the answer is billing unavailable.
package f.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class x implements Callable<Bundle> {
    public x(e_2 client, int apiVersion, String sku, String skuType, g_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", m.c.a_4);
        response.putString("DEBUG_MESSAGE", m.c.b);
        return response;
    }
}
