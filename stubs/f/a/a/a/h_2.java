// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// A billing result: response code and debug message.
package f.a.a.a;

public class h_2 {
    public int a_4;
    public String b;
}
