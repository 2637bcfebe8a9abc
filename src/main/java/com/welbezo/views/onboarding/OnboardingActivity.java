/*
 * Sets up a pager of three onboarding pages: two presentation pages built from string and drawable
 * resources, and then the unlock-method selection fragment. A dot indicator is bound to the pager,
 * and the next button is handled by OnboardingNextClickListener. When the selection fragment
 * reports a choice through the MethodSelectionListener callbacks, the credential type and any PIN
 * are saved through UserViewModel, and the activity replaces itself with HomeActivity. The adapter
 * must be filled before the pager gets it, and the pager must have it before the indicator is
 * bound.
 */
package com.welbezo.views.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.welbezo.R;
import com.welbezo.Welbezo;
import com.welbezo.views.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.account.data.UserViewModel;
import app.credentials.CredentialType;
import app.ui.onboarding.MethodSelectionFragment;
import app.ui.onboarding.OnboardingNextClickListener;
import app.ui.onboarding.PresentationFragment;

/**
 * First run: two presentation pages, then the choice of the unlock method.
 */
public class OnboardingActivity extends AppCompatActivity implements MethodSelectionFragment.MethodSelectionListener {

    /**
     * These fields are public and are set in onCreate, so they are null before it runs.
     */
    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    public PagerAdapter pagerAdapter;
    public Button nextButton;
    public UserViewModel userViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // The view model is scoped to this activity, so it survives configuration changes and ends
        // with the activity.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // Pages are appended in display order, and the list index is the pager position that
        // getItem serves.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(PresentationFragment.newInstance(getString(R.string.onboarding_title_safe),
                getString(R.string.onboarding_descr_safe), R.drawable.ic_high_security));
        pagerAdapter.fragments.add(PresentationFragment.newInstance(getString(R.string.onboarding_title_backup),
                getString(R.string.onboarding_descr_backup), R.drawable.ic_backup));
        // OnboardingNextClickListener reads the method selection at index 2
        pagerAdapter.fragments.add(new MethodSelectionFragment());

        // The adapter is attached before setViewPager because the indicator builds its dots from
        // the adapter's count at that moment.
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new OnboardingNextClickListener(this));
    }

    @Override
    public void onSystemAuthSelected() {
        // System credentials carry no PIN, so the second argument is null; the PIN callback below
        // passes the entered string instead.
        userViewModel.updateUnlockSettings(CredentialType.SYSTEM_CREDENTIALS, null);
        goHome();
    }

    @Override
    public void onPinEntered(String pin) {
        userViewModel.updateUnlockSettings(CredentialType.MASTER_PIN, pin);
        goHome();
    }

    // The user has just chosen the lock, so the app counts as unlocked, as after a login
    public void goHome() {
        Welbezo.requested = false;
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes onboarding from the back stack, so Back from HomeActivity does not return
        // here.
        finish();
    }

    public static class PagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page reaches RESUMED, and the other fragments
            // stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to size-1 throws IndexOutOfBoundsException; the pager asks only
            // for positions below getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
