// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Logging and reading the service's response bundles.
package f.c.a.c.g.e;

import android.os.Bundle;
import android.util.Log;

public final class u {
    public static int a(Bundle response, String tag) {
        return response == null ? 6 : response.getInt("RESPONSE_CODE", 6);
    }

    public static String c(Bundle response, String tag) {
        return response == null ? "" : response.getString("DEBUG_MESSAGE", "");
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
