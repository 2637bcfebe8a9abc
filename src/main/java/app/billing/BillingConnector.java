/*
 * Connects to the Play billing service and, on a zero response, queries the details of one
 * hard-coded in-app product, whose answer goes to SkuDetailsHandler. The constructor hands a
 * PurchaseUpdateHandler to the billing client. That handler, like the acknowledgement and
 * registration classes, reads the listener, activity and email fields kept here. Product queries
 * and acknowledgements made while the client is not connected end with an error result.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.f_2;
import f.a.a.a.h_2;
import f.a.a.a.l;
import f.a.a.a.m;
import f.a.a.a.n;
import f.a.a.a.q;
import f.a.a.a.r;
import f.a.a.a.s;
import f.a.a.a.t;
import f.a.a.a.w;
import f.c.a.c.g.e.u;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BillingConnector {

    final static String LOG_TAG = "BillingApiClient";
    /**
     * Every use of this field in these files casts it to PurchaseActivity.BillingListener, so any
     * other implementation fails with a ClassCastException at its first callback.
     */
    public final PurchaseListener listener;
    public final d_2 billingClient;
    public final Activity activity;
    /**
     * Filled by SkuDetailsHandler with the first product the query returns; null until then.
     */
    public SkuDetails skuDetails;
    /**
     * Sent to the server on registration and passed to onPurchaseVerified; nothing in this class
     * assigns it, so it stays null until a caller sets it.
     */
    public String email;

    public BillingConnector(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;

        PurchaseUpdateHandler purchaseUpdateHandler = new PurchaseUpdateHandler(this, listener,
                activity);

        q config = new q();
        this.billingClient = new e_2(config, activity, purchaseUpdateHandler, null);
    }

    public void startConnection() {
        d_2 bc = billingClient;
        f_2 listener = new f_2() {
            @Override
            public void a(h_2 result) {
                Log.e(LOG_TAG, result.a_4 + " - " + result.b);
                int responseCode = result.a_4;
                // Only code 0 starts the product query and only code 3 shows the account error;
                // every other code is logged and otherwise ignored, so the screen gets no
                // callback.
                if (responseCode == 0) {

                    List<String> skuList = new ArrayList<>();
                    skuList.add("welbezo_pro");
                    ArrayList<String> skus = new ArrayList<>(skuList);
                    SkuDetailsHandler handler = new SkuDetailsHandler(BillingConnector.this);

                    // query the SKU details through the billing client
                    e_2 impl = (e_2) billingClient;
                    n logger;
                    int reason;
                    h_2 errorResult;
                    // A client that is not connected fails at once: the result is logged with
                    // reason 2 and passed to the handler with a null list, which the handler
                    // treats as nothing to show.
                    if (!impl.a()) {
                        logger = impl.f_4;
                        reason = 2;
                        errorResult = m.k;
                    } else {
                        if (!TextUtils.isEmpty("inapp")) {
                            // A null return from impl.f still gets an answer: the result of
                            // impl.d() is logged and delivered to the handler with a null list.
                            if (impl.f(new t(impl, "inapp", skus, handler), 30000L, new w(impl, handler), impl.b()) == null) {
                                h_2 failure = impl.d();
                                impl.f_4.a(e.s.a.t(25, 8, failure));
                                handler.onSkuDetailsResponse(failure, null);
                            }
                            return;
                        }
                        u.e("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        logger = impl.f_4;
                        reason = 49;
                        errorResult = m.f;
                    }
                    logger.a(e.s.a.t(reason, 8, errorResult));
                    handler.onSkuDetailsResponse(errorResult, null);

                } else if (responseCode == 3) {
                    String message = activity.getString(R.string.error_google_account);
                    ((PurchaseActivity.BillingListener) BillingConnector.this.listener).onPurchaseError(message);
                }
            }
        };

        // connect to the Play billing service
        e_2 impl = (e_2) bc;
        // An already connected client skips binding and calls the listener straight away with m.j.
        if (impl.a()) {
            u.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            impl.f_4.b(e.s.a.u(6));
            listener.a(m.j);
        } else {
            int state = impl.a;
            int reason = 1;
            n logger;
            int errorReason;
            h_2 errorResult;
            // The state in impl.a picks the path: 1 means a connection is in progress and 3 means
            // the client was closed, as the log messages say, and both report an error without
            // rebinding.
            if (state == 1) {
                u.e("BillingClient", "Client is already in the process of connecting to billing service.");
                logger = impl.f_4;
                errorReason = 37;
                errorResult = m.d;
            } else {
                if (impl.a != 3) {
                    // The state is set to connecting before binding and put back to 0 on every
                    // failure below, so a later startConnection can try again.
                    impl.a = 1;
                    s receiverManager = impl.d;
                    Objects.requireNonNull(receiverManager);
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                    r receiver = receiverManager.b;
                    Context context = receiverManager.a;
                    // The flag keeps the broadcast receiver from being registered twice across
                    // repeated connection attempts.
                    if (!receiver.d) {
                        context.registerReceiver(receiver.e_4.b, filter);
                        receiver.d = true;
                    }
                    u.d("BillingClient", "Starting in-app billing setup.");
                    // The listener is stored with the connection object in impl.h; when binding
                    // succeeds this method returns without calling it.
                    impl.h = new l(impl, listener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = impl.e.getPackageManager().queryIntentServices(intent, 0);
                    // Only the first resolved service is considered, and it must belong to
                    // com.android.vending with a non-null name. An unresolvable intent logs reason
                    // 41, a wrong package 40 and a refused bind 39. A null serviceInfo keeps the
                    // default reason 1.
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName component = new ComponentName(packageName, name);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(component);
                                bindIntent.putExtra("playBillingLibraryVersion", impl.b);
                                if (impl.e.bindService(bindIntent, impl.h, 1)) {
                                    u.d("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                u.e("BillingClient", "Connection to Billing service is blocked.");
                                reason = 39;
                            } else {
                                u.e("BillingClient", "The device doesn't have valid Play Store.");
                                reason = 40;
                            }
                        }
                    } else {
                        reason = 41;
                    }
                    impl.a = 0;
                    u.d("BillingClient", "Billing service unavailable on device.");
                    n unavailableLogger = impl.f_4;
                    h_2 unavailable = m.c;
                    unavailableLogger.a(e.s.a.t(reason, 6, unavailable));
                    listener.a(unavailable);
                    return;
                }
                u.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                logger = impl.f_4;
                errorReason = 38;
                errorResult = m.k;
            }
            logger.a(e.s.a.t(errorReason, 6, errorResult));
            listener.a(errorResult);
        }
    }

    public interface PurchaseListener {
    }

}
