// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Connection to the billing service. This stand-in speaks no billing protocol, so even a bound service
// leaves billing unavailable.
package f.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class l implements ServiceConnection {
    public final e_2 a;
    public final f_2 b;

    public l(e_2 client, f_2 listener) {
        a = client;
        b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a.e.unbindService(this);
        a.a = 0;
        b.a(m.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.a = 0;
    }
}
