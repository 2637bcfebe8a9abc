/*
 * Reacts to purchase results from the billing client. A successful result sends the first purchase
 * to the server for registration, and ProRegistrationCallback handles the reply. A cancel is only
 * logged, and any other code shows the generic purchase error.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import f.a.a.a.h_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseUpdateHandler {

    public final BillingConnector client;
    public final BillingConnector.PurchaseListener listener;
    public final Activity activity;

    public PurchaseUpdateHandler(BillingConnector client, BillingConnector.PurchaseListener listener, Activity activity) {
        this.client = client;
        this.listener = listener;
        this.activity = activity;
    }

    public final void onPurchasesUpdated(h_2 result, List<Purchase> purchases) {

        BillingConnector connector = client;
        BillingConnector.PurchaseListener purchaseListener = listener;
        Activity activity = this.activity;

        // Only the first purchase in the list is registered; a zero code with a null list falls
        // through to the error branch.
        if (result.a_4 == 0 && purchases != null) {
            Purchase purchase = purchases.get(0);
            HttpClient httpClient = HttpClient.getInstance();
            String email = connector.email;
            String token = purchase.a();
            String orderId = purchase.c.optString("orderId");
            // An empty order id becomes null, and org.json drops a key whose value is null, so the
            // body then has no orderID; a null email is left out the same way.
            if (TextUtils.isEmpty(orderId)) {
                orderId = null;
            }
            ProRegistrationCallback callback = new ProRegistrationCallback(connector, purchase);

            JSONObject json = new JSONObject();
            try {
                json.put("email", email);
                json.put("token", token);
                json.put("orderID", orderId);

                Log.d("WelbezoHttpClient", "Request body prepared");
                httpClient.postJson(HttpClient.baseUrl + "/registerProUser", json.toString(), callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (result.a_4 == 1) {
            Log.d(BillingConnector.LOG_TAG, "User canceled purchase");

        } else {
            Log.e(BillingConnector.LOG_TAG, "Purchase error " + result.a_4);
            ((PurchaseActivity.BillingListener) purchaseListener).onPurchaseError(activity.getString(R.string.error_purchase));
        }
    }

}
