// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Billing flow parameters as the purchase click handler fills them.
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

import f.c.a.c.g.e.l4;

import java.util.ArrayList;

public class g_2 {
    public boolean a;
    public String b;
    public String c;
    public b d;
    public l4 e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    // product parameters; the app passes none
    public static class a {
    }

    // subscription update parameters
    public static class b {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
