// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Runs when the acknowledge request timed out.
package f.a.a.a;

import app.billing.AcknowledgeHandler;

public class v implements Runnable {
    public final AcknowledgeHandler handler;

    public v(e_2 client, AcknowledgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onAcknowledged(m.l);
    }
}
