// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// One log entry: reason code, step and result.
package f.c.a.c.g.e;

import f.a.a.a.h_2;

public class k3 {
    public final int reason;
    public final int step;
    public final h_2 result;

    public k3(int reason, int step, h_2 result) {
        this.reason = reason;
        this.step = step;
        this.result = result;
    }

    @Override
    public String toString() {
        return "step " + step + ", reason " + reason + (result == null ? "" : ", response " + result.a_4);
    }
}
