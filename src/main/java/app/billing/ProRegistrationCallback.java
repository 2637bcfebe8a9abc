/*
 * Handles the server's answer to the pro-user registration request. A 200 reply for a purchased
 * item either reports the purchase as verified at once or, if the purchase is not yet
 * acknowledged, acknowledges it through the billing client and lets AcknowledgeHandler report the
 * outcome. A network failure reports the generic purchase error.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import f.a.a.a.h_2;
import f.a.a.a.m;
import f.a.a.a.n;
import f.a.a.a.v;
import f.c.a.c.g.e.u;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ProRegistrationCallback implements Callback {

    public final BillingConnector client;
    public final Purchase purchase;

    public ProRegistrationCallback(BillingConnector client, Purchase purchase) {
        this.client = client;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {

        Log.d(BillingConnector.LOG_TAG, "Purchase response, " + response);
        if (response.code() == 200) {
            // a raw purchase state of 4 means pending, anything else counts as purchased
            boolean purchased = purchase.c.optInt("purchaseState", 1) != 4;

            if (purchased) {
                BillingConnector connector = client;
                Purchase purchase = this.purchase;

                // A purchase whose JSON lacks the acknowledged field is treated as already
                // acknowledged.
                if (purchase.c.optBoolean("acknowledged", true)) {
                    ((PurchaseActivity.BillingListener) connector.listener).onPurchaseVerified(connector.email, purchase.a());

                } else {

                    Log.d(BillingConnector.LOG_TAG, "acknowledging purchase...");

                    String token = purchase.a();
                    // A null token throws here, so the empty-token branch below only catches the
                    // empty string.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    f.a.a.a.a params = new f.a.a.a.a();
                    params.a = token;
                    AcknowledgeHandler handler = new AcknowledgeHandler(connector, purchase);

                    // acknowledge the purchase through the billing client
                    f.a.a.a.e_2 impl = (f.a.a.a.e_2) connector.billingClient;
                    n logger;
                    int reason;
                    h_2 errorResult;
                    // Each failure path logs its reason code and still calls
                    // handler.onAcknowledged, so the screen gets an error: not connected gives
                    // reason 2, an empty token 26, and a client whose l flag is false 27.
                    if (!impl.a()) {
                        logger = impl.f_4;
                        reason = 2;
                        errorResult = m.k;
                    } else if (TextUtils.isEmpty(params.a)) {
                        u.e("BillingClient", "Please provide a valid purchase token.");
                        logger = impl.f_4;
                        reason = 26;
                        errorResult = m.h;
                    } else {
                        if (impl.l) {
                            // A null return from impl.f is answered with the result of impl.d(),
                            // so the handler is still called.
                            if (impl.f(new f.a.a.a.u(impl, params, handler), 30000L, new v(impl, handler), impl.b()) == null) {
                                h_2 failure = impl.d();
                                impl.f_4.a(e.s.a.t(25, 3, failure));
                                handler.onAcknowledged(failure);
                            }
                            return;
                        }
                        logger = impl.f_4;
                        reason = 27;
                        errorResult = m.b;
                    }
                    logger.a(e.s.a.t(reason, 3, errorResult));
                    handler.onAcknowledged(errorResult);
                }
            }
        }
    }


    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        Log.e(BillingConnector.LOG_TAG, e.toString());
        BillingConnector connector = client;
        ((PurchaseActivity.BillingListener) connector.listener).onPurchaseError(connector.activity.getString(R.string.error_purchase));
    }
}
