// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// The client's state and helpers that the app's copied client lines read and call. Without a billing
// service it never reaches the connected state (2), so it is never ready and nothing is bought.
package f.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.PurchaseUpdateHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class e_2 extends d_2 {
    // connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int a;
    public final String b = "stand-in";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final s d;
    public final Context e;
    public final n f_4 = new n();
    public l h;
    // what the connected service supports; with no service, nothing
    public boolean i, k, l, n, o, p, q, r;
    public final PurchaseUpdateHandler purchaseListener;
    ExecutorService executor;

    public e_2(q config, Context context, PurchaseUpdateHandler purchaseListener, Object alternativeListener) {
        this.e = context;
        this.purchaseListener = purchaseListener;
        this.d = new s(context);
    }

    public boolean a() {
        return a == 2;
    }

    public Handler b() {
        return c;
    }

    // a failed launch is passed on to the purchase listener, with no purchases
    public void c(h_2 result) {
        c.post(() -> purchaseListener.onPurchasesUpdated(result, null));
    }

    public h_2 d() {
        return m.k;
    }

    // runs the request in the background; past the timeout it is cancelled and onTimeout runs on the handler
    public Future<?> f(Callable<?> callable, long timeout, Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        Future<?> future = executor.submit(callable);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }
}
