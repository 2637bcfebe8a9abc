// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// A product's details as the store reports them: its JSON (b), type (a()) and package name (b()).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String a() {
        return b.optString("type");
    }

    public String b() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
