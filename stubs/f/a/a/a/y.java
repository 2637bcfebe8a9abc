// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Asks the billing service for a buy intent; with no service the answer is billing unavailable.
package f.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class y implements Callable<Bundle> {
    public y(e_2 client, String sku, String skuType) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", m.c.a_4);
        response.putString("DEBUG_MESSAGE", m.c.b);
        return response;
    }
}
