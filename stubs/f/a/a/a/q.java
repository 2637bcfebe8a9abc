// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Client configuration; the app sets nothing on it.
package f.a.a.a;

public class q {
}
