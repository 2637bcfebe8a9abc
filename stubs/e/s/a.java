// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Makes the client's log entries (only t and u; e.s.a.i elsewhere is Room's CursorUtil).
package e.s;

import f.a.a.a.h_2;
import f.c.a.c.g.e.k3;

public final class a {
    public static k3 t(int reason, int step, h_2 result) {
        return new k3(reason, step, result);
    }

    public static k3 u(int step) {
        return new k3(0, step, null);
    }
}
