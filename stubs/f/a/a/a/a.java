// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Acknowledge parameters: the purchase token.
package f.a.a.a;

public class a {
    public String a;
}
