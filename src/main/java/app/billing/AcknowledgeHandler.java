/*
 * Receives the outcome of acknowledging a purchase and reports it to the purchase screen. A zero
 * response code counts as success and forwards the connector's email and purchase.a(), the same
 * value sent to the server as the token. Any other code is logged and turned into the generic
 * purchase error message.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import f.a.a.a.h_2;

public final class AcknowledgeHandler {

    public final BillingConnector client;
    public final Purchase purchase;

    public AcknowledgeHandler(BillingConnector client, Purchase purchase) {
        this.client = client;
        this.purchase = purchase;
    }

    public final void onAcknowledged(h_2 result) {
        BillingConnector connector = client;
        Purchase purchase = this.purchase;
        if (result.a_4 == 0) {
            ((PurchaseActivity.BillingListener) connector.listener).onPurchaseVerified(connector.email, purchase.a());
        } else {
            Log.e(BillingConnector.LOG_TAG, "Acknowledge error " + result.a_4);
            ((PurchaseActivity.BillingListener) connector.listener).onPurchaseError(connector.activity.getString(R.string.error_purchase));
        }
    }
}
