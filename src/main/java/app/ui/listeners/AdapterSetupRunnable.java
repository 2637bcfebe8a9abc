/*
 * Attaches the import screen's adapter to its list, then queues the callback it was given to run
 * 200 ms later through the same view.
 */
package app.ui.listeners;

import com.welbezo.views.ImportDetailActivity;

public final class AdapterSetupRunnable implements Runnable {

    public final ImportDetailActivity.ParseThread parseThread;
    public final Runnable callback;

    @Override
    public final void run() {
        parseThread.activity.recyclerView.setAdapter(parseThread.activity.adapter);
        // postDelayed runs the callback on the view's UI thread, after the adapter has been set.
        parseThread.activity.recyclerView.postDelayed(callback, 200);
    }

    public AdapterSetupRunnable(ImportDetailActivity.ParseThread parseThread, Runnable callback) {
        this.parseThread = parseThread;
        this.callback = callback;
    }
}
