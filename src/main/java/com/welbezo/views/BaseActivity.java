/*
 * Asks for login again after a screen stays hidden for 30 seconds. onStop starts a countdown and
 * onResume cancels it; if the countdown ran out, onResume opens LoginActivity with
 * TIMEOUT_AUTH_REQ set. onCreate must run first, since it builds timeoutTimer.
 */
package com.welbezo.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public boolean timedOut = false;
    public CountDownTimer timeoutTimer;
    public boolean loginPending = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BaseActivity", new StringBuilder("Timeout: ").append(timedOut).toString());
        timeoutTimer.cancel();
        // Back on this screen the login is over, so leaving again starts the countdown.
        loginPending = false;
        if (timedOut) {
            timedOut = false;
            // Set so the onStop caused by opening the login screen does not start a new countdown.
            loginPending = true;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("TIMEOUT_AUTH_REQ", true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs 30000 ms in total with a tick every 1000 ms. Ticks only log; onFinish raises
        // timedOut.
        timeoutTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("BaseActivity", "Countdown: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timedOut = true;
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!loginPending)
            timeoutTimer.start();
    }

}
