// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// A purchase as the store reports it: its JSON (c) and token (a()). Only a test makes one here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public String a() {
        return c.optString("purchaseToken");
    }
}
