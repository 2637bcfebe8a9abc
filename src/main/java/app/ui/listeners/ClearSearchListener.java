package app.ui.listeners;

import android.view.View;

import com.welbezo.views.HomeActivity;

public final class ClearSearchListener implements View.OnClickListener {
	public final HomeActivity activity;

	public ClearSearchListener(HomeActivity activity) {
		this.activity = activity;
	}

	/*
	This listener will clear the text from the search tool
	 */
	@Override
	public final void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
