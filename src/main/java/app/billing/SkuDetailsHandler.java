/*
 * Takes the product query result, keeps the first product on the connector and posts its price
 * text to the UI thread through PriceTextRunnable.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.welbezo.views.PurchaseActivity;

import app.ui.listeners.PriceTextRunnable;

import f.a.a.a.h_2;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;

public final class SkuDetailsHandler {

    public final BillingConnector listener;

    public SkuDetailsHandler(BillingConnector listener) {
        this.listener = listener;
    }

    public final void onSkuDetailsResponse(h_2 result, List<SkuDetails> skuDetailsList) {
        BillingConnector connector = listener;
        // The result code is not read; a null or empty list, as the error paths in
        // BillingConnector deliver, returns without notifying the listener.
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            return;
        }

        Log.d(BillingConnector.LOG_TAG, "Connected");

        connector.skuDetails = skuDetailsList.get(0);

        PurchaseActivity.BillingListener purchaseListener = (PurchaseActivity.BillingListener) connector.listener;
        SkuDetails details = connector.skuDetails;
        Log.d("PurchaseActivity", "Product available: " + details.toString());
        long priceMicros = details.b.optLong("price_amount_micros");
        String price = details.b.optString("price");
        DecimalFormat format = new DecimalFormat("#.##");
        String symbol = Currency.getInstance(details.b.optString("price_currency_code")).getSymbol();
        // The amount passed is priceMicros doubled and divided by a million: 4,990,000 micros
        // gives 9.98.
        connector.activity.runOnUiThread(new PriceTextRunnable(purchaseListener, price, format, priceMicros * 2.0 / 1E06, symbol));
    }

}
