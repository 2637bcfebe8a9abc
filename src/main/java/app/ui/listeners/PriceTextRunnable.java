/*
 * Holds one fixed price and, when run, writes it into the owning activity's two price views. The
 * title is written as it is, and the amount is formatted with the given formatter and followed by
 * the currency string.
 */
package app.ui.listeners;

import com.welbezo.views.PurchaseActivity;

import java.text.DecimalFormat;

/**
 * Updates the displayed purchase price
 */
public final class PriceTextRunnable implements Runnable {

    public final String title;
    public final DecimalFormat formatter;
    public final double amount;
    public final String currency;
    public final PurchaseActivity.BillingListener owner;

    public PriceTextRunnable(PurchaseActivity.BillingListener owner,
                             String title,
                             DecimalFormat formatter,
                             double amount,
                             String currency) {
        this.owner = owner;
        this.title = title;
        this.formatter = formatter;
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public final void run() {
        this.owner.activity.proPrice.setText(
                this.title);
        // Example: an amount of 4.99 with a DecimalFormat pattern of 0.00 and currency "EUR" shows
        // as "4.99 EUR".
        this.owner.activity.fullProPrice.setText(
                String.format("%s %s", this.formatter.format(this.amount), this.currency));
    }

}
