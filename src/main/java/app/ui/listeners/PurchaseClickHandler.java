/*
 * Receives the email typed into the pro-account dialog, stores it on the activity's
 * BillingConnector, and starts a purchase of the connector's single SkuDetails by building flow
 * parameters and running the billing client's launch steps inline. Each failed feature check, a
 * timeout and any exception during the request end with a result object that is logged through f_4
 * and passed to clientImpl.c. A successful request instead starts ProxyBillingActivity with the
 * returned BUY_INTENT. After the flow block, a non-zero response code in the result is reported to
 * the activity's BillingListener as a purchase error.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

import app.billing.BillingConnector;
import app.dialogs.TextInputDialog;

import f.a.a.a.g_2;
import f.c.a.c.g.e.j4;
import f.c.a.c.g.e.k3;
import f.c.a.c.g.e.l4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseClickHandler implements TextInputDialog.InputCallback {

   public final PurchaseActivity activity;

   public PurchaseClickHandler(PurchaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onInputConfirmed(String text) {
      BillingConnector bc = activity.billingConnector;
      SkuDetails sd = bc.skuDetails;
      // Without loaded SkuDetails there is nothing to buy, so the generic purchase error goes to
      // the listener and the email is not stored.
      if (sd == null) {
         Log.e("BillingApiClient", "You must call connect() before purchase()");
         ((PurchaseActivity.BillingListener) bc.listener).onPurchaseError(bc.activity.getString(R.string.error_purchase));
         return;
      }
      // The email is saved on the connector before any later check runs, so it stays set even when
      // the launch is rejected further down.
      bc.email = text;

      // The list always holds exactly the one SkuDetails from the connector, so the multi-item
      // checks below are skipped for this caller.
      List<SkuDetails> details = new ArrayList<>();
      details.add(sd);

      // Build the billing flow parameters
      boolean hasDetails = !details.isEmpty();
      if (!hasDetails) {
         throw new IllegalArgumentException("Details of the products must be provided.");
      }
      if (!hasDetails) {
         throw null;
      }
      if (details.contains(null)) {
         throw new IllegalArgumentException("SKU cannot be null.");
      }
      // With more than one entry, every entry's a() value is compared against the first entry's. A
      // mismatch throws unless either side is "play_pass_subs".
      if (details.size() > 1) {
         SkuDetails first = details.get(0);
         String type = first.a();
         int count = details.size();
         for (int i = 0; i < count; i++) {
            SkuDetails other = details.get(i);
            if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs") && !type.equals(other.a())) {
               throw new IllegalArgumentException("SKUs should have the same type.");
            }
         }
         // The same comparison runs over the b() values, with the same "play_pass_subs" exemption,
         // so a mixed list fails here.
         String packageName = first.b();
         int packageCount = details.size();
         for (int i = 0; i < packageCount; i++) {
            SkuDetails other = details.get(i);
            if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                    && !packageName.equals(other.b())) {
               throw new IllegalArgumentException("All SKUs must have the same package name.");
            }
         }
      }
      g_2 params = new g_2();
      // params.a is true whenever the first entry's b() value is non-empty. That single flag is
      // what can later make hasExtraParams 1.
      params.a = hasDetails && !details.get(0).b().isEmpty();
      params.b = null;
      params.c = null;
      int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
      boolean hasExternalId = !TextUtils.isEmpty(null);
      if (hasOldSku != 0 && hasExternalId) {
         throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
      }
      // Every update field is null or 0. As a result, none of the prorationMode,
      // oldSkuPurchaseToken or originalExternalTransactionId extras are written further down.
      g_2.b updateParams = new g_2.b();
      updateParams.a = null;
      updateParams.c = 0;
      updateParams.d = 0;
      updateParams.b = null;
      params.d = updateParams;
      params.f = new ArrayList<>(details);
      params.g = false;
      params.e = f.c.a.c.g.e.b.p;

      // Launch the billing flow
      f.a.a.a.d_2 client = bc.billingClient;
      Activity billingActivity = bc.activity;
      // The connector's client is cast to its concrete class so its fields (f_4, b, c, e, i, k, l,
      // n, o, p, q, r) can be read directly. A client of any other class would throw
      // ClassCastException here.
      f.a.a.a.e_2 clientImpl = (f.a.a.a.e_2) client;
      f.a.a.a.h_2 result;
      // Every path through this labeled block assigns result. break flow jumps straight to the
      // response-code check at the end of the method.
      flow: {
         f.a.a.a.n logger;
         k3 logEntry;
         // When clientImpl.a() is false, no request is built: result is m.k, an entry from
         // e.s.a.t(2, 2, result) goes to f_4, and result is passed to c.
         if (!clientImpl.a()) {
            logger = clientImpl.f_4;
            result = f.a.a.a.m.k;
            logEntry = e.s.a.t(2, 2, result);
            logger.a(logEntry);
            clientImpl.c(result);
         } else {
            // The SKU list is copied and only its first element is used for the request's sku id
            // and type. The first element of params.e is fetched the same way.
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.addAll(params.f);
            l4 productDetailsList = params.e;
            Iterator<SkuDetails> skuIterator = skuList.iterator();
            SkuDetails firstSku = skuIterator.hasNext() ? skuIterator.next() : null;
            j4 productIterator = (j4) productDetailsList.iterator();
            g_2.a firstProduct = (g_2.a) (productIterator.hasNext() ? productIterator.next() : null);
            if (firstSku == null) {
               Objects.requireNonNull(firstProduct);
               throw null;
            }
            // The sku id is read from the "productId" key of the details' JSON, and optString
            // gives an empty string if that key is missing.
            String sku = firstSku.b.optString("productId");
            String skuType = firstSku.a();
            // The launch goes ahead unless the type is "subs" and clientImpl.i is false. In that
            // case the outer else reports the subscriptions error.
            if (!skuType.equals("subs") || clientImpl.i) {
               g_2.b update;
               int hasExtraParams;
               // hasExtraParams becomes 1 as soon as any optional field is set. With the values
               // built above, only params.a can set it, for example when the first b() value is
               // non-empty.
               if (params.b == null && params.c == null && (update = params.d).b == null && update.c == 0
                       && update.d == 0 && !params.a && !params.g) {
                  hasExtraParams = 0;
               } else {
                  hasExtraParams = 1;
               }
               f.a.a.a.n errorLogger;
               int errorCode;
               k3 errorEntry;
               // The checks run in order and the first failure wins. Extra params without k gives
               // code 18, more than one SKU without p gives 19, and a non-empty params.e without q
               // falls to the final else with 20.
               if (hasExtraParams != 0 && !clientImpl.k) {
                  f.c.a.c.g.e.u.e("BillingClient",
                          "Current client doesn't support extra params for buy intent.");
                  errorLogger = clientImpl.f_4;
                  errorCode = 18;
                  result = f.a.a.a.m.g;
                  errorEntry = e.s.a.t(errorCode, 2, result);
                  errorLogger.a(errorEntry);
                  clientImpl.c(result);
               } else if (skuList.size() > 1 && !clientImpl.p) {
                  f.c.a.c.g.e.u.e("BillingClient", "Current client doesn't support multi-item purchases.");
                  errorLogger = clientImpl.f_4;
                  errorCode = 19;
                  result = f.a.a.a.m.n;
                  errorEntry = e.s.a.t(errorCode, 2, result);
                  errorLogger.a(errorEntry);
                  clientImpl.c(result);
               } else if (productDetailsList.isEmpty() || clientImpl.q) {
                  int failureCode;
                  // Failure paths in this block set errorLogger, result and failureCode, then
                  // break launch to reach the shared logging after it. The success path and the
                  // non-zero buy response break flow instead, so they skip that logging.
                  launch: {
                     Callable callable;
                     // With clientImpl.k set, the request carries an extras Bundle and an API
                     // version through callable x. Without k, only the sku and type go through
                     // callable y.
                     if (clientImpl.k) {
                        boolean pendingPurchases = clientImpl.l;
                        boolean alternativeBilling = clientImpl.r;
                        String libraryVersion = clientImpl.b;
                        Bundle extras = new Bundle();
                        extras.putString("playBillingLibraryVersion", libraryVersion);
                        g_2.b subscriptionUpdate = params.d;
                        // A non-zero d value takes precedence as "prorationMode", and c is used
                        // only when d is 0. Both are 0 here, so the key is never written.
                        int replacementMode = subscriptionUpdate.d;
                        if (replacementMode != 0) {
                           extras.putInt("prorationMode", replacementMode);
                        } else {
                           int prorationMode = subscriptionUpdate.c;
                           if (prorationMode != 0) {
                              extras.putInt("prorationMode", prorationMode);
                           }
                        }
                        if (!TextUtils.isEmpty(params.b)) {
                           extras.putString("accountId", params.b);
                        }
                        if (!TextUtils.isEmpty(params.c)) {
                           extras.putString("obfuscatedProfileId", params.c);
                        }
                        if (params.g) {
                           extras.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                           extras.putStringArrayList("skusToReplace",
                                   new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(params.d.a)) {
                           extras.putString("oldSkuPurchaseToken", params.d.a);
                        }
                        if (!TextUtils.isEmpty(null)) {
                           extras.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(params.d.b)) {
                           extras.putString("originalExternalTransactionId", params.d.b);
                        }
                        if (!TextUtils.isEmpty(null)) {
                           extras.putString("paymentsPurchaseParams", null);
                        }
                        // These two flags come from the client itself, not from params, so they
                        // apply to every purchase made through this client.
                        if (pendingPurchases) {
                           extras.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBilling) {
                           extras.putBoolean("enableAlternativeBilling", true);
                        }
                        List productParams;
                        ArrayList<String> additionalSkus;
                        ArrayList<String> additionalSkuTypes;
                        if (!skuList.isEmpty()) {
                           ArrayList<String> detailsTokens = new ArrayList<>();
                           ArrayList<String> offerIdTokens = new ArrayList<>();
                           ArrayList<String> offerIds = new ArrayList<>();
                           ArrayList<Integer> offerTypes = new ArrayList<>();
                           ArrayList<String> serializedDocids = new ArrayList<>();
                           boolean hasOfferIdToken = false;
                           boolean hasOfferId = false;
                           int hasOfferType = 0;
                           boolean hasDocid = false;
                           // Offer tokens, offer ids, offer types and docids are appended for
                           // every SKU, even when empty, so those lists stay index-aligned with
                           // skuList. The has* flags decide whether each list is sent at all.
                           for (SkuDetails item : skuList) {
                              if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                 detailsTokens.add(item.b.optString("skuDetailsToken"));
                              }
                              String offerIdToken = item.b.optString("offerIdToken");
                              // If "offerIdToken" is empty, the snake_case key "offer_id_token" is
                              // tried as a fallback.
                              if (offerIdToken.isEmpty()) {
                                 offerIdToken = item.b.optString("offer_id_token");
                              }
                              String offerId = item.b.optString("offer_id");
                              int offerType = item.b.optInt("offer_type");
                              String docid = item.b.optString("serializedDocid");
                              offerIdTokens.add(offerIdToken);
                              hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                              offerIds.add(offerId);
                              hasOfferId |= !TextUtils.isEmpty(offerId);
                              offerTypes.add(Integer.valueOf(offerType));
                              // hasOfferType is kept as an int and OR-ed with 1 for any non-zero
                              // offer_type. One SKU with a non-zero type is enough to send the
                              // whole type list.
                              hasOfferType |= offerType != 0 ? 1 : 0;
                              hasDocid |= !TextUtils.isEmpty(docid);
                              serializedDocids.add(docid);
                           }
                           productParams = productDetailsList;
                           // For example, one SKU whose offer fields are all empty and whose
                           // offer_type is 0 adds only "skuDetailsTokens", and only if that token
                           // is present.
                           if (!detailsTokens.isEmpty()) {
                              extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                           }
                           if (hasOfferIdToken) {
                              extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                           }
                           if (hasOfferId) {
                              extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                           }
                           if (hasOfferType != 0) {
                              extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                           }
                           if (hasDocid) {
                              extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                           }
                           // The first SKU travels as the main sku, and entries from index 1
                           // onward fill additionalSkus and additionalSkuTypes. Three SKUs would
                           // give two entries in each list.
                           if (skuList.size() > 1) {
                              additionalSkus = new ArrayList<>(skuList.size() - 1);
                              additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                              for (int i = 1; i < skuList.size(); i++) {
                                 additionalSkus.add(skuList.get(i).b.optString("productId"));
                                 additionalSkuTypes.add(skuList.get(i).a());
                              }
                              extras.putStringArrayList("additionalSkus", additionalSkus);
                              extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                           }
                        } else {
                           productParams = productDetailsList;
                           additionalSkus = new ArrayList<>(productParams.size() - 1);
                           additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                           ArrayList<String> detailsTokens = new ArrayList<>();
                           ArrayList<String> offerIdTokens = new ArrayList<>();
                           ArrayList<String> serializedDocids = new ArrayList<>();
                           if (productParams.size() > 0) {
                              Objects.requireNonNull((g_2.a) productParams.get(0));
                              throw null;
                           }
                           extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                           if (!detailsTokens.isEmpty()) {
                              extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                           }
                           if (!serializedDocids.isEmpty()) {
                              extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                           }
                           if (!additionalSkus.isEmpty()) {
                              extras.putStringArrayList("additionalSkus", additionalSkus);
                              extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                           }
                        }
                        // An offer-ID-token list requires clientImpl.n. Without it the launch ends
                        // with m.o and failure code 21, before any request is submitted.
                        if (extras.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.n) {
                           errorLogger = clientImpl.f_4;
                           result = f.a.a.a.m.o;
                           failureCode = 21;
                           break launch;
                        }
                        int hasPackageName;
                        // "skuPackageName" is sent only when the first SKU's b() value is
                        // non-empty, and hasPackageName then makes API version 15 possible below.
                        if (!TextUtils.isEmpty(firstSku.b())) {
                           extras.putString("skuPackageName", firstSku.b());
                           hasPackageName = 1;
                        } else {
                           if (firstProduct != null) {
                              throw null;
                           }
                           hasPackageName = 0;
                        }
                        if (!TextUtils.isEmpty(null)) {
                           extras.putString("accountName", null);
                        }
                        // The calling activity's own intent may carry a "PROXY_PACKAGE" extra.
                        // That package name and its installed versionName are forwarded, with
                        // "package not found" when the package manager cannot resolve it. A null
                        // intent is only logged.
                        Intent activityIntent = billingActivity.getIntent();
                        if (activityIntent == null) {
                           f.c.a.c.g.e.u.e("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                           String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                           extras.putString("proxyPackage", proxyPackage);
                           try {
                              extras.putString("proxyPackageVersion",
                                      clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                           } catch (PackageManager.NameNotFoundException ex) {
                              extras.putString("proxyPackageVersion", "package not found");
                           }
                        }
                        // The first matching rule sets the API version: 17 when q is set and
                        // params.e is non-empty, 15 when o is set and a package name was sent, 9
                        // when l is set, otherwise 6. For example, q false, o true and a package
                        // name present give 15.
                        int apiVersion = clientImpl.q && !productParams.isEmpty() ? 17
                                : clientImpl.o && hasPackageName != 0 ? 15 : clientImpl.l ? 9 : 6;
                        callable = new f.a.a.a.x(clientImpl, apiVersion, sku, skuType, params, extras);
                     } else {
                        callable = new f.a.a.a.y(clientImpl, sku, skuType);
                     }
                     // The callable is handed to clientImpl.f with 5000 and the client's field c.
                     // The calling thread then waits at most 5000 ms for the response Bundle.
                     Future future = clientImpl.f(callable, 5000L, null, clientImpl.c);
                     try {
                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        // A non-zero code read from the response builds a fresh result carrying
                        // that code and the debug message. It is logged and passed to c, then
                        // break flow skips the shared failure logging.
                        int buyResponseCode = f.c.a.c.g.e.u.a(response, "BillingClient");
                        String debugMessage = f.c.a.c.g.e.u.c(response, "BillingClient");
                        if (buyResponseCode != 0) {
                           f.c.a.c.g.e.u.e("BillingClient",
                                   "Unable to buy item, Error response code: " + buyResponseCode);
                           result = new f.a.a.a.h_2();
                           result.a_4 = buyResponseCode;
                           result.b = debugMessage;
                           clientImpl.f_4.a(e.s.a.t(3, 2, result));
                           clientImpl.c(result);
                           break flow;
                        }
                        // On code 0, the PendingIntent stored under "BUY_INTENT" is wrapped in an
                        // intent for ProxyBillingActivity and started from the connector's
                        // activity.
                        Intent buyIntent = new Intent(billingActivity, ProxyBillingActivity.class);
                        buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                        billingActivity.startActivity(buyIntent);
                     } catch (TimeoutException | CancellationException ex) {
                        // A timeout or cancellation maps to failure code 4 with m.l, and any other
                        // exception maps to code 5 with m.k. Both then go to the shared logging
                        // after the launch block.
                        f.c.a.c.g.e.u.f("BillingClient",
                                "Time out while launching billing flow. Try to reconnect", ex);
                        errorLogger = clientImpl.f_4;
                        failureCode = 4;
                        result = f.a.a.a.m.l;
                        break launch;
                     } catch (Exception ex) {
                        f.c.a.c.g.e.u.f("BillingClient",
                                "Exception while launching billing flow. Try to reconnect", ex);
                        errorLogger = clientImpl.f_4;
                        failureCode = 5;
                        result = f.a.a.a.m.k;
                        break launch;
                     }
                     // Reached only after the buy intent has been started. result becomes m.j, and
                     // break flow skips the failure logging.
                     result = f.a.a.a.m.j;
                     break flow;
                  }
                  // Shared handling for every break launch: an entry is built from the failure
                  // code and result, written to errorLogger, and the result is passed to c.
                  errorEntry = e.s.a.t(failureCode, 2, result);
                  errorLogger.a(errorEntry);
                  clientImpl.c(result);
               } else {
                  f.c.a.c.g.e.u.e("BillingClient",
                          "Current client doesn't support purchases with ProductDetails.");
                  errorLogger = clientImpl.f_4;
                  errorCode = 20;
                  result = f.a.a.a.m.p;
                  errorEntry = e.s.a.t(errorCode, 2, result);
                  errorLogger.a(errorEntry);
                  clientImpl.c(result);
               }
            } else {
               // Reached when the SKU type is "subs" and clientImpl.i is false. Code 9 is logged
               // with m.m.
               f.c.a.c.g.e.u.e("BillingClient", "Current client doesn't support subscriptions.");
               logger = clientImpl.f_4;
               result = f.a.a.a.m.m;
               logEntry = e.s.a.t(9, 2, result);
               logger.a(logEntry);
               clientImpl.c(result);
            }
         }
      }

      // Every path that gets here has set result. Any non-zero code is shown to the user only as
      // the generic purchase-error string, while the numeric code goes only to the log.
      int responseCode = result.a_4;
      if (responseCode != 0) {
         Log.e("BillingApiClient", "Purchase flow error " + responseCode);
         ((PurchaseActivity.BillingListener) bc.listener).onPurchaseError(bc.activity.getString(R.string.error_purchase));
      }
   }
}
