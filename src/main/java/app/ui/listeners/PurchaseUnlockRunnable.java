package app.ui.listeners;

import com.welbezo.views.PurchaseActivity;

/**
 * Resets the purchase confirmation display of the owning activity
 */
public final class PurchaseUnlockRunnable implements Runnable {

    public final PurchaseActivity.BillingListener owner;

    public PurchaseUnlockRunnable(PurchaseActivity.BillingListener owner) {
        this.owner = owner;
    }

    /**
     * Calling with false turns the purchase confirmation display off.
     */
    @Override
    public final void run() {
        this.owner.activity.showPurchaseConfirmed(false);
    }

}
