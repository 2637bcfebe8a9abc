/*
 * Checks the active network and updates the purchase screen. Without a connection, the error text
 * shows and the purchase button is hidden; with one, the reverse holds. On a connection it also
 * starts the billing connection, but only while no product details are loaded, so repeated runs do
 * not reconnect once details exist.
 */
package app.ui.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.welbezo.R;
import com.welbezo.views.PurchaseActivity;

/**
 * Updates the purchase screen according to the network state and
 * connects to billing once the network is available
 */
public final class NetworkStateRunnable implements Runnable {

    public final PurchaseActivity.NetworkReceiver receiver;

    public NetworkStateRunnable(PurchaseActivity.NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        boolean connected = false;
        ConnectivityManager conn = (ConnectivityManager)
                this.receiver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = conn.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so the purchase button may
        // appear before the link is fully up.
        if (network != null && network.isConnectedOrConnecting()) {
            connected = true;
        }

        this.receiver.activity.errorText.setText(
                R.string.connection_required_purchase);

        this.receiver.activity.errorText.setVisibility(
                (connected) ? View.GONE : View.VISIBLE);

        this.receiver.activity.purchaseButton.setVisibility(
                (connected) ? View.VISIBLE : View.GONE);

        if (connected && this.receiver.activity.billingConnector.skuDetails == null) {
            this.receiver.activity.billingConnector.startConnection();
        }
    }

}
