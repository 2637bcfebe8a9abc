/*
 * Builds the PRO screen and wires two helpers to it. BillingListener stores the buyer as a user
 * and swaps the purchase layout for the success layout, or shows the billing error.
 * NetworkReceiver is registered only between onResume and onPause and hands each connectivity
 * broadcast to NetworkStateRunnable on the UI thread. A PRO login that returns OK ends in the same
 * success layout.
 */
package com.welbezo.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.welbezo.R;

import app.account.data.UserViewModel;
import app.billing.BillingConnector;
import app.ui.listeners.CloseActivityListener;
import app.ui.listeners.NetworkStateRunnable;
import app.ui.listeners.ProAccountClickListener;
import app.ui.listeners.PurchaseProClickListener;
import app.ui.listeners.PurchaseUnlockRunnable;

/**
 * The PRO screen: the price, buying PRO, or logging in as an existing PRO user.
 */
public class PurchaseActivity extends AppCompatActivity {

    public BillingConnector billingConnector;
    public TextView errorText;
    public Button purchaseButton;
    public TextView proPrice;
    public TextView fullProPrice;
    public View purchaseLayout;
    public View successLayout;
    public UserViewModel userViewModel;
    public NetworkReceiver networkReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        errorText = findViewById(R.id.error_text);
        purchaseButton = findViewById(R.id.purchase_button);
        proPrice = findViewById(R.id.pro_price);
        fullProPrice = findViewById(R.id.full_pro_price);
        // OR-ing in the strike-through flag keeps the paint flags already set on the full price.
        fullProPrice.setPaintFlags(fullProPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchaseLayout = findViewById(R.id.purchase_layout);
        successLayout = findViewById(R.id.success_layout);
        // BillingListener reaches this view model through the activity to store the buyer.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        billingConnector = new BillingConnector(this, new BillingListener(this));
        // Made once and reused, so onResume and onPause register and unregister the same object.
        // An extra unregister would throw IllegalArgumentException, so the two calls must stay
        // paired.
        networkReceiver = new NetworkReceiver(this);

        purchaseButton.setOnClickListener(new ProAccountClickListener(this));
        findViewById(R.id.login_pro_button).setOnClickListener(new PurchaseProClickListener(this));
        findViewById(R.id.button_close).setOnClickListener(new CloseActivityListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // the current network state arrives at once (a sticky broadcast), later changes as they happen
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: logging in as PRO (PurchaseVerificationListener); TwoFactorActivity has stored the PRO user
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showPurchaseConfirmed(true);
        }
    }

    public void showPurchaseConfirmed(boolean confirmed) {
        // Exactly one of the two layouts is visible: true shows the success layout and false the
        // purchase form.
        purchaseLayout.setVisibility(confirmed ? View.GONE : View.VISIBLE);
        successLayout.setVisibility(confirmed ? View.VISIBLE : View.GONE);
        // A confirmed purchase hides any earlier billing error; false leaves the error text as it
        // was.
        if (confirmed) {
            errorText.setVisibility(View.GONE);
        }
    }

    public static class BillingListener implements BillingConnector.PurchaseListener {
        public final PurchaseActivity activity;

        public BillingListener(PurchaseActivity activity) {
            this.activity = activity;
        }

        /**
         * An existing current user is upgraded with the mail and token; otherwise a new user is
         * created from them with true. The layout swap goes through runOnUiThread, so this may be
         * called from any thread.
         */
        public void onPurchaseVerified(String email, String token) {
            if (UserViewModel.currentUser != null) {
                activity.userViewModel.upgradeToPro(email, token);
            } else {
                activity.userViewModel.createUser(email, true, token);
            }
            activity.runOnUiThread(() -> activity.showPurchaseConfirmed(true));
        }

        public void onPurchaseError(String msg) {
            activity.runOnUiThread(() -> {
                activity.errorText.setText(msg);
                activity.errorText.setVisibility(View.VISIBLE);
                // The runnable runs inside the same UI-thread block, after the message is already
                // visible.
                new PurchaseUnlockRunnable(this).run();
            });
        }
    }

    public static class NetworkReceiver extends BroadcastReceiver {
        public final PurchaseActivity activity;

        public NetworkReceiver(PurchaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive already runs on the main thread, and there runOnUiThread runs the runnable
            // at once.
            activity.runOnUiThread(new NetworkStateRunnable(this));
        }
    }
}
