/*
 * Runs two steps in one fragment container: a scanner first, and after a valid scan a fragment
 * that sends the key. The Account arrives as a serialized intent extra. It is forwarded in the
 * sending fragment's arguments together with the client ID, AES key and browser read from the
 * scanned JSON. Clicks on the container go to SendToPcScanListener, and onScanRequested puts the
 * same scanner instance back.
 */
package com.welbezo.views.sendtopc;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.welbezo.R;
import com.welbezo.models.Account;

import app.sendkey.ScanCallback;
import app.sendkey.ScannerFragment;
import app.sendkey.SendKeyFragment;
import app.sendkey.SendToPcScanListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the browser's QR code, then shows SendKeyFragment, which sends the key given as
 * ARG_SEND_KEY to that browser.
 */
public class SendToPcActivity extends AppCompatActivity implements ScanCallback {

    public static final String ARG_SEND_KEY = "ARG_SEND_KEY";

    public Account account;
    public ScannerFragment scannerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_pc);
        // getSerializableExtra returns null when the extra is missing, and that null is passed on
        // unchanged to SendKeyFragment.
        account = (Account) getIntent().getSerializableExtra(ARG_SEND_KEY);
        // The scanner is kept in a field so that a rescan reuses this instance instead of creating
        // a new one.
        scannerFragment = new ScannerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, scannerFragment).commit();
        findViewById(R.id.fragment_container).setOnClickListener(new SendToPcScanListener(this));
    }

    @Override
    public void onScanRequested() {
        // Replace is used rather than add, so whatever fragment is showing, including the send
        // screen, leaves the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, scannerFragment).commit();
    }

    // The QR code holds {"clientId", "aesKey", "browser"}; anything else is logged and ignored.
    @Override
    public void onCodeScanned(String code) {
        Bundle args = new Bundle();
        try {
            // getString throws JSONException for a missing key as well as for text that is not
            // JSON, so a code lacking any of the three fields also ends in the catch.
            JSONObject json = new JSONObject(code);
            args.putString("ARG_CLIENT_ID", json.getString("clientId"));
            args.putString("ARG_AES_KEY", json.getString("aesKey"));
            args.putString("ARG_BROWSER", json.getString("browser"));
        } catch (JSONException e) {
            Log.e("SendToPcActivity", "Not a browser code: " + code);
            return;
        }
        args.putSerializable("ARG_ACCOUNT", account);
        SendKeyFragment sendKeyFragment = new SendKeyFragment();
        sendKeyFragment.setArguments(args);
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // scanner.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, sendKeyFragment).commit();
    }
}
