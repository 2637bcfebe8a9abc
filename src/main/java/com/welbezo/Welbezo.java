/*
 * Tracks how long the whole app process stays in the background and sends the user back to login
 * after a timeout. Process lifecycle ON_STOP starts a 45-second countdown unless requested or
 * exiting is set. ON_RESUME cancels it, and if the countdown finished and requested is false,
 * opens LoginActivity flagged as a timeout.
 */
package com.welbezo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.welbezo.views.LoginActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.backend.RemoteConfigHelper;

public class Welbezo extends Application implements LifecycleObserver {

    /**
     * Built in onCreate, so the lifecycle callbacks below expect onCreate to have run first.
     */
    public CountDownTimer timeoutTimer;

    /**
     * Starts true, so onStop does nothing until requested is cleared; onResume sets it back to
     * true after opening login.
     */
    public static boolean requested = true;
    public static boolean exiting = false;
    public static boolean timedOut = false;

    public static Context baseContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.d("Application", "Application OnCreate()");

        RemoteConfigHelper.instance = new RemoteConfigHelper();

        // Runs for 45000 ms with a tick every 1000 ms, so about 45 ticks are logged before
        // onFinish sets timedOut.
        timeoutTimer = new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("Application", "Countdown: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timedOut = true;
            }
        };
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        baseContext = base;
    }

    // Starts the countdown after which the user must log in again
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Log.d("Application", "OnStop()");
        Log.d("Application", "Requested " + requested);
        Log.d("Application", "Exit " + exiting);
        if (!requested && !exiting) {
            timeoutTimer.start();
            requested = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d("Application", "Timeout: " + timedOut);
        // Returning within 45 seconds stops the countdown before onFinish, so timedOut stays
        // false.
        timeoutTimer.cancel();
        if (timedOut && !requested) {
            timedOut = false;
            requested = true;
            Intent auth = new Intent(this, LoginActivity.class);
            // The activity is started from the Application context rather than an Activity, which
            // Android requires NEW_TASK for.
            auth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            auth.putExtra("TIMEOUT_AUTH_REQ", true);
            startActivity(auth);
        }
    }

}
