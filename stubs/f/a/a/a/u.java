// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Asks the billing service to acknowledge a purchase; with no service it cannot.
package f.a.a.a;

import app.billing.AcknowledgeHandler;

import java.util.concurrent.Callable;

public class u implements Callable<Object> {
    public final AcknowledgeHandler handler;

    public u(e_2 client, a params, AcknowledgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object call() {
        handler.onAcknowledged(m.c);
        return null;
    }
}
