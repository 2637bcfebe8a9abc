/*
 * Handles the onboarding next button. On indicator page 3 it validates the chosen auth method and
 * reports it to the method-selection fragment's listener; otherwise it moves the pager to the item
 * numbered by the indicator's selected page.
 */
package app.ui.onboarding;

import android.text.Editable;
import android.view.View;

import com.welbezo.R;
import com.welbezo.views.onboarding.OnboardingActivity;

public final class OnboardingNextClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public OnboardingNextClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int selectedPage = activity.pageIndicator.getSelectedPage();
        // Indicator page 3 pairs with adapter index 2, which must hold a MethodSelectionFragment
        // or the cast throws.
        if (selectedPage == 3) {
            MethodSelectionFragment methodSelectionFragment = (MethodSelectionFragment) activity.pagerAdapter.fragments.get(2);
            if (methodSelectionFragment.masterPinRadio.isChecked()) {
                Editable pin = methodSelectionFragment.pinEditText.getText();
                // A PIN needs at least 5 characters: "1234" shows the length error and stops here,
                // while "12345" continues.
                if (pin == null || pin.length() < 5) {
                    methodSelectionFragment.pinLayout.setErrorEnabled(true);
                    methodSelectionFragment.pinLayout.setError(methodSelectionFragment.getString(R.string.error_pin_length));
                    return;
                }
                // The error is cleared before notifying, so a corrected PIN drops the earlier
                // message.
                methodSelectionFragment.pinLayout.setErrorEnabled(false);
                MethodSelectionFragment.MethodSelectionListener methodSelectionListener = methodSelectionFragment.listener;
                if (methodSelectionListener != null) {
                    methodSelectionListener.onPinEntered(pin.toString());
                }
            } else {
                MethodSelectionFragment.MethodSelectionListener methodSelectionListener = methodSelectionFragment.listener;
                if (methodSelectionListener != null) {
                    methodSelectionListener.onSystemAuthSelected();
                }
            }
        } else {
            // For example, indicator page 1 sets pager item 1.
            activity.viewPager.setCurrentItem(selectedPage);
        }
    }
}
