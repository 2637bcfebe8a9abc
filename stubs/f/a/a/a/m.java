// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// The fixed results the client answers with.
package f.a.a.a;

public final class m {
    public static final h_2 b = result(-2, "Client does not support acknowledging purchases."); // FEATURE_NOT_SUPPORTED
    public static final h_2 c = result(3, "Billing service unavailable on device."); // BILLING_UNAVAILABLE
    public static final h_2 d = result(5, "Client is already connecting to the billing service."); // DEVELOPER_ERROR
    public static final h_2 f = result(5, "SKU type can't be empty.");
    public static final h_2 g = result(-2, "Client does not support extra params.");
    public static final h_2 h = result(5, "Invalid purchase token.");
    public static final h_2 j = result(0, ""); // OK
    public static final h_2 k = result(-1, "Service connection is disconnected."); // SERVICE_DISCONNECTED
    public static final h_2 l = result(-3, "Timeout communicating with service."); // SERVICE_TIMEOUT
    public static final h_2 m = result(-2, "Client does not support subscriptions.");
    public static final h_2 n = result(-2, "Client does not support multi-item purchases.");
    public static final h_2 o = result(-2, "Client does not support offer_id_token.");
    public static final h_2 p = result(-2, "Client does not support ProductDetails.");

    private static h_2 result(int code, String message) {
        h_2 result = new h_2();
        result.a_4 = code;
        result.b = message;
        return result;
    }
}
