/*
 * Asks the server to mail a six-digit code to the address and handles the answer. sendVerification
 * makes the code, keeps it on the view model for the scope, and posts it with TwoFactorTask as the
 * callback; the task's result handlers run on the UI thread. If the network is down at start, the
 * connection-error path runs instead. TwoFactorNetworkReceiver, registered between onResume and
 * onPause, then resends through the same task once busy is set and a connection is back.
 */
package com.welbezo.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.welbezo.R;

import app.account.data.AccountViewModel;
import app.account.data.UserViewModel;
import app.billing.HttpClient;
import app.ui.listeners.TwoFactorCancelListener;
import app.ui.listeners.TwoFactorConfirmListener;
import app.ui.listeners.TwoFactorConnectionErrorRunnable;
import app.ui.listeners.TwoFactorEmailSentRunnable;
import app.ui.listeners.TwoFactorLoginErrorRunnable;
import app.ui.listeners.TwoFactorResendRunnable;
import app.ui.listeners.TwoFactorServerErrorRunnable;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Confirms an e-mail address with a code mailed to it: for the pro login (SCOPE_LOGIN_PRO) or,
 * without a scope, for restoring the backup in AccountViewModel.currentBackup.
 */
public class TwoFactorActivity extends AppCompatActivity {

    public String scope;
    public String email;
    public String token;
    public UserViewModel authViewModel;
    public AccountViewModel viewModel;
    public EditText pinInput;
    public TextInputLayout pinLayout;
    public Button okButton;
    public Button cancelButton;
    public ProgressBar progressBar;
    public TextView errorView;
    //true while the mail waits for the network to come back
    public boolean busy = false;
    /**
     * One callback object serves the first request and every resend, so all answers reach the same
     * handlers.
     */
    public TwoFactorTask task;
    public TwoFactorNetworkReceiver networkReceiver;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is only connecting already counts as connected; no active network gives
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor);
        authViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        pinInput = findViewById(R.id.pin_editText);
        pinLayout = findViewById(R.id.pin_til);
        okButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        progressBar = findViewById(R.id.progressBar);
        errorView = findViewById(R.id.error_textView);

        Intent intent = getIntent();
        if (intent.hasExtra("VERIFICATION_SCOPE")) {
            scope = intent.getStringExtra("VERIFICATION_SCOPE");
            email = intent.getStringExtra("EMAIL_TO_VERIFY");
        } else {
            // backup restore: the code goes to the backup's address, and the stored accounts are
            // loaded to skip the ones already there
            scope = "SCOPE_RESTORE_BACKUP";
            // This requires AccountViewModel.currentBackup to be set before this screen is opened
            // without a scope.
            email = AccountViewModel.currentBackup.getMail();
            viewModel.getAccounts();
        }

        okButton.setOnClickListener(new TwoFactorConfirmListener(this));
        cancelButton.setOnClickListener(new TwoFactorCancelListener(this));

        task = new TwoFactorTask(this);
        networkReceiver = new TwoFactorNetworkReceiver(this);
        if (isNetworkConnected(this)) {
            sendVerification(task);
        } else {
            //the receiver sends the mail when the network is back
            new TwoFactorConnectionErrorRunnable(task).run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the registration after super.onResume; the
        // receiver is made in onCreate, so both calls use the same object.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    /**
     * Makes a new code, keeps it on the view model of the scope and asks the server to mail it
     */
    public void sendVerification(Callback callback) {
        // nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
        // six digits; a draw of 42 gives "100042".
        String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        // Any scope other than SCOPE_LOGIN_PRO, including the restore scope set in onCreate, keeps
        // the code on the account view model.
        if (scope.equals("SCOPE_LOGIN_PRO")) {
            // Each send replaces the pending code, so only the most recently mailed code is held.
            authViewModel.pendingId = code;
        } else {
            viewModel.pendingId = code;
        }
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("code", code);
        body.put("scope", scope);
        // The callback may arrive off the UI thread, so TwoFactorTask posts every view change with
        // runOnUiThread.
        HttpClient.getInstance().postJson(HttpClient.baseUrl + "/sendVerificationMail", new Gson().toJson(body), callback);
    }

    /**
     * Handles the server's answer to the verification mail request
     */
    public static class TwoFactorTask implements Callback {

        public final TwoFactorActivity activity;

        public TwoFactorTask(TwoFactorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Only 200 reads the body; 404 goes to the login error and every other status goes to
            // the server error.
            if (response.code() == 200) {
                // the answer holds the token registered for the address, if any
                Map answer = new Gson().fromJson(response.body().string(), Map.class);
                // The token is set before the runnable is posted, so the runnable already sees it.
                activity.token = (String) answer.get("token");
                activity.runOnUiThread(new TwoFactorEmailSentRunnable(this));
            } else if (response.code() == 404) {
                activity.runOnUiThread(new TwoFactorLoginErrorRunnable(this));
            } else {
                activity.runOnUiThread(new TwoFactorServerErrorRunnable(this));
            }
            // Closing releases the response on every status, including those whose body was never
            // read.
            response.close();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The same connection-error runnable that onCreate runs when there is no network at
            // start.
            activity.runOnUiThread(new TwoFactorConnectionErrorRunnable(this));
        }
    }

    /**
     * Sends the mail again when the network comes back while a request is pending
     */
    public static class TwoFactorNetworkReceiver extends BroadcastReceiver {

        public final TwoFactorActivity activity;

        public TwoFactorNetworkReceiver(TwoFactorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // busy gates the resend, so a connectivity change mails a code only while a send is
            // waiting for the network. Because the broadcast is sticky, registering in onResume
            // already delivers the current state.
            if (activity.busy && isNetworkConnected(context)) {
                activity.runOnUiThread(new TwoFactorResendRunnable(this, activity.task));
            }
        }
    }
}
