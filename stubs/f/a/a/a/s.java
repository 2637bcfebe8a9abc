// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Holds the receiver for the store's purchase broadcasts.
package f.a.a.a;

import android.content.Context;

public class s {
    public final Context a;
    public final r b;

    public s(Context context) {
        a = context;
        b = new r(this);
    }
}
