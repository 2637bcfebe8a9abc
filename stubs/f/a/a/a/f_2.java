// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Told the result of a connection attempt.
package f.a.a.a;

public interface f_2 {
    void a(h_2 result);
}
