// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Holds the empty product list.
package f.c.a.c.g.e;

public final class b {
    public static final l4 p = new l4();
}
