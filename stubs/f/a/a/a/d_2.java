// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// The billing client the app holds; e_2 is its one implementation.
package f.a.a.a;

public abstract class d_2 {
}
