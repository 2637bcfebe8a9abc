/*
 * Sends one account's credentials, encrypted, to a paired browser and shows the outcome. onCreate
 * reads the client id, account, key and browser name from the arguments; onCreateView builds a
 * JSON payload, encrypts it and starts a Firestore write. The success and failure listeners call
 * back into this fragment, which posts its view changes to the UI thread: success adds a row for
 * the browser and fills the progress bar in green, failure shows the server error in red. A
 * connectivity receiver, registered only between onResume and onPause, hides the error text when
 * the network comes back.
 */
package app.sendkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.Browser;
import com.welbezo.models.CustomField;

import app.backend.AnalyticsClient;
import app.backend.FirestoreClient;

import androidx.fragment.app.Fragment;

import f.c.a.d.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendKeyFragment extends Fragment {
	    public String clientId;
	    public String aesKey;
	    public Account account;
	    public Browser browser;
	    /**
	     * One inflated row per browser; filled by showBrowserRow and created fresh in each
	     * onCreateView.
	     */
	    public Map<Browser, View> browserViews;
	    public LinearLayout container;
	    public TextView errorText;
	    public ProgressBar progressBar;
	    public BroadcastReceiver networkReceiver;
	    public ScanCallback scanCallback;
	    public AnalyticsClient analyticsClient;

	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        analyticsClient = new AnalyticsClient(requireActivity());

	        // Without arguments, clientId, account, aesKey and browser all stay null.
	        if (getArguments() != null) {
	            clientId = getArguments().getString("ARG_CLIENT_ID");
	            account = (Account) getArguments().getSerializable("ARG_ACCOUNT");
	            aesKey = getArguments().getString("ARG_AES_KEY");
	            String browserName = getArguments().getString("ARG_BROWSER");
	            // The browser is built from the client id, and its display name comes separately
	            // from ARG_BROWSER.
	            browser = new Browser(clientId);
	            browser.setName(browserName);
	        }

	        // Only reacts to a regained connection by hiding the error and returning the bar to
	        // indeterminate; a lost connection changes nothing here.
	        networkReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	                boolean isConnected = activeNetwork != null &&
	                        activeNetwork.isConnectedOrConnecting();
	                Log.d("SendKeyFragment", "Connected: " + isConnected);
	                if (isConnected) {
	                    errorText.setVisibility(View.GONE);
	                    progressBar.setIndeterminate(true);
	                }
	            }
	        };
	    }

	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        View rootView = inflater.inflate(R.layout.fragment_pc_send, container, false);

	        errorText = rootView.findViewById(R.id.error_textView);
	        progressBar = rootView.findViewById(R.id.progressBar);
	        this.container = rootView.findViewById(R.id.container);
	        // Recreated with each view, so rows from an earlier view are not kept.
	        browserViews = new HashMap<>();

	        FloatingActionButton scanButton = rootView.findViewById(R.id.scan_button);
	        scanButton.setOnClickListener(new ScanButtonListener(this));

	        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        boolean isConnected = activeNetwork != null &&
	                activeNetwork.isConnectedOrConnecting();
	        // Offline at start, the error says a connection is needed and the bar shows a fixed 10
	        // instead of spinning; the write below is still started.
	        if (!isConnected) {
	            this.errorText.setText(this.getString(R.string.connection_required));
	            this.errorText.setVisibility(View.VISIBLE);
	            this.progressBar.setIndeterminate(false);
	            this.progressBar.setProgress(10);
	        }

	        // Without a client id the bar is emptied to 0.
	        if (this.clientId == null) {
	            this.progressBar.setIndeterminate(false);
	            this.progressBar.setProgress(0);
	        }

	        JSONObject accountJson = new JSONObject();
	        try {
	            accountJson.put("name", account.getName());
	            accountJson.put("username", account.getUsername());
	            // The stored password is decrypted here so the plain text travels inside the
	            // encrypted payload.
	            accountJson.put("password", AppUtils.decryptPassword(account.getPassword()));
	            final List<CustomField> customFieldList = account.getCustomFieldList();
	            // The customFields key is left out entirely when the list is null or empty.
	            if (customFieldList != null && customFieldList.size()>0) {
	                JSONArray customFields = new JSONArray();
	                for (CustomField cf : account.getCustomFieldList()) {
	                    JSONObject customJson = new JSONObject();
	                    customJson.put("name", cf.getName());
	                    customJson.put("value", cf.getValue());
	                    customJson.put("hidden", cf.isHidden());
	                    // Each array element is the field's JSON text as a string, not a nested
	                    // object.
	                    customFields.put(customJson.toString());
	                }
	                accountJson.put("customFields", customFields);
	            }

	            // The whole JSON text is encrypted with aesKey from the arguments before it is
	            // written; the outcome arrives only through the two listeners.
	            String cipheredAccount = AppUtils.encryptForBrowser(accountJson.toString(), aesKey);
	            new FirestoreClient().updateLastMessage(cipheredAccount, clientId,
	                    new SendKeySuccessListener(this), new SendKeyFailureListener(this)       	);
	        } catch (JSONException ex) {
	            ex.printStackTrace();
	        }

	        return rootView;
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        // Registered here and unregistered in onPause so each registration has exactly one
	        // matching unregister; unregistering a receiver that is not registered throws.
	        requireActivity().registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	    }

	    @Override
	    public void onPause() {
	        requireActivity().unregisterReceiver(this.networkReceiver);
	        super.onPause();
	    }

	    @Override
	    public void onAttach(Context context) {
	        super.onAttach(context);
	        // The host activity supplies the scan callback; onClick relies on it being set.
	        if (context instanceof ScanCallback) {
	            this.scanCallback = (ScanCallback)context;
	        }
	    }

	    @Override
	    public void onDetach() {
	        super.onDetach();
	        this.scanCallback = null;
	    }

	
	/**
	 * Runs for the scan button and hands the scan request to the host through ScanCallback.
	 */
	final void onClick(View view) {
		scanCallback.onScanRequested();
	}

	final void onSuccess(Void result) {
		Log.d("SendKeyFragment", "Firestore write: succeeded");
		// Firestore callbacks may not arrive on the UI thread, so view changes are posted there;
		// a screen that was left meanwhile has nothing to show them on.
		if (this.getActivity() != null) {
			this.getActivity().runOnUiThread(new BrowserRowTask(this));
		}
		// Logged even when the activity is gone and no row is shown.
		analyticsClient.logEvent("send_to_pc", null);
	}

	final void onFailure(Exception exception) {
		Log.e("SendKeyFragment", "Firestore write: failed " + exception.getMessage());
		// Same guard as in onSuccess: with no activity the error is only logged.
		if (this.getActivity() != null) {
			this.getActivity().runOnUiThread(new ShowServerErrorTask(this));
		}
	}

	final void showBrowserRow() {
		Log.d("SendKeyFragment", "Add browser view");
		// A repeated success for the same browser object adds no second row, though the error text
		// and bar are still updated below.
		if (!this.browserViews.containsKey(browser)) {
			LayoutInflater inflater = this.getLayoutInflater();
			View browserView = inflater.inflate(R.layout.item_browser, null);
			TextView textView = browserView.findViewById(R.id.browser_name);
			textView.setText(browser.getName());
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are dp scaled by density: at density 2.0, 40 dp gives 80 px left and right
			// and 20 dp gives 40 px on top.
			float density = this.getResources().getDisplayMetrics().density;
			int horizontalMargin = (int) (40.0F * density);
			frameParams.setMargins(horizontalMargin, (int) (density * 20.0F),
					horizontalMargin, 0);
			browserView.setLayoutParams(frameParams);
			// The row carries the browser's uuid as its content description.
			browserView.setContentDescription(browser.getUuid());

			this.browserViews.put(browser, browserView);
			// Already on the UI thread through BrowserRowTask, so runOnUiThread runs the insertion
			// at once, after the map entry is made.
			this.requireActivity().runOnUiThread(new AddBrowserViewTask(this, browserView));
		}
		if (this.errorText.getVisibility() != View.GONE) {
			this.errorText.setVisibility(View.GONE);
		}
		// Success state: a full bar tinted colorGreen with no spinner.
		this.progressBar.setIndeterminate(false);
		this.progressBar.setProgressTintList(ColorStateList.valueOf(this.getResources().getColor(
				R.color.colorGreen, null)));
		this.progressBar.setProgress(100);
	}

	final void addBrowserView(View view) {
		// Inserts at child index 5, so the container must already hold at least five children; a
		// smaller count makes addView throw.
		this.container.addView(view, 5);
	}

	/**
	 * Must run on the UI thread, where ShowServerErrorTask posts it from onFailure; leaves the bar
	 * full and tinted colorError.
	 */
	final void showServerError() {
		this.errorText.setText(this.getString(R.string.server_error));
		this.errorText.setVisibility(View.VISIBLE);
		this.progressBar.setIndeterminate(false);
		this.progressBar.setProgressTintList(ColorStateList.valueOf(
				this.getResources().getColor(R.color.colorError, null)));
		this.progressBar.setProgress(100);
	}
}
