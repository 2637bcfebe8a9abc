/*
 * Shows the account screen: a header with the pro user's email and a PRO label, or the device name
 * for everyone else, and a list of setting rows built from one shared item layout. onCreate builds
 * the rows and wires each to its listener, and onResume reads the current user from UserViewModel
 * and adjusts the header. The pro row is added in onCreate and taken out in onResume once the user
 * turns out to be pro. The two methods share proItem and optionsLayout for this.
 */
package com.welbezo.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.welbezo.R;
import com.welbezo.models.User;

import app.billing.PrefsManager;
import app.account.data.UserViewModel;
import app.ui.listeners.AccountIntentClickListener;
import app.ui.listeners.AccountLinkClickListener;
import app.ui.listeners.OpenPurchaseListener;
import app.ui.listeners.PrivacyPolicyListener;
import app.account.listeners.RateAppClickListener;

public class AccountActivity extends AppCompatActivity {

    public User currentUser;
    public View proItem;
    public LinearLayout optionsLayout;

    @Override
    public void onResume() {
        super.onResume();
        TextView accountIdText = findViewById(R.id.account_id);
        TextView accountTypeText = findViewById(R.id.account_type);
        // ViewModelProvider hands back the same UserViewModel for this activity on every resume,
        // so currentUser reflects whatever that model holds at this moment.
        UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        currentUser = userViewModel.currentUser;
        if (currentUser != null && currentUser.isPro())
        {
            accountIdText.setText(currentUser.getEmail());
            accountTypeText.setText("PRO");
            accountTypeText.setTextColor(getColor(R.color.colorPro));
            // removeView has no effect when proItem is not a child, so later resumes of a pro user
            // leave the list as it is.
            optionsLayout.removeView(proItem);
        }
        else
        {
            // Non-pro users see the device name instead of an account
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // If manufacturer is "acme" and model is "Acme X1", the model already starts with the
            // manufacturer, ignoring case, so only the model is shown, passed through capitalize.
            // With model "X1" the text becomes capitalize("acme") followed by " X1". The
            // manufacturer is never repeated either way.
            accountIdText.setText(model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? PrefsManager.capitalize(model) : PrefsManager.capitalize(manufacturer) + " " + model);
        }
    }

    /**
     * Inflates one row from item_account_settings with no parent and fills its title and icon from
     * the given resource ids. The caller is responsible for adding the row to a layout.
     */
    public final View createSettingItem(int title, int icon)
    {
        View settingItem = getLayoutInflater().inflate(R.layout.item_account_settings, null);
        TextView titleView = settingItem.findViewById(R.id.setting_title);
        ImageView iconView = settingItem.findViewById(R.id.setting_icon);
        titleView.setText(title);
        iconView.setImageResource(icon);
        return settingItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        this.optionsLayout = findViewById(R.id.options_layout);
        View settingsItem = createSettingItem(R.string.settings, R.drawable.ic_settings);
        View backupItem = createSettingItem(R.string.backup, R.drawable.ic_backup);
        View rateItem = createSettingItem(R.string.rate_app, R.drawable.ic_rate_app);
        View privacyItem = createSettingItem(R.string.privacy_policy, R.drawable.ic_privacy_policy);
        // The pro row keeps a reference in a field so onResume can remove it, and it is styled
        // apart with the pro colour and its own font.
        this.proItem = createSettingItem(R.string.get_welbezo_pro, R.drawable.ic_pro);
        TextView proTitle = this.proItem.findViewById(R.id.setting_title);
        proTitle.setTextColor(getColor(R.color.colorPro));
        proTitle.setTypeface(ResourcesCompat.getFont(this, R.font.nova_square));
        optionsLayout.addView(settingsItem);
        optionsLayout.addView(backupItem);
        optionsLayout.addView(rateItem);
        optionsLayout.addView(privacyItem);
        // currentUser is assigned only in onResume, which runs after onCreate, so on first
        // creation it is null here and the pro row is added. onResume then removes it for pro
        // users.
        if (currentUser == null || !currentUser.isPro())
        {
            optionsLayout.addView(this.proItem);
        }
        // Both intents open SettingsActivity and differ only in the SETTINGS_TYPE extra,
        // BACKUP_SETTINGS or GENERAL_SETTINGS.
        Intent backupIntent = new Intent(this, SettingsActivity.class);
        backupIntent.putExtra("SETTINGS_TYPE", "BACKUP_SETTINGS");
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra("SETTINGS_TYPE", "GENERAL_SETTINGS");
        backupItem.setOnClickListener(new AccountLinkClickListener(this, backupIntent));
        settingsItem.setOnClickListener(new AccountIntentClickListener(this, settingsIntent));
        rateItem.setOnClickListener(new RateAppClickListener(this));
        proItem.setOnClickListener(new OpenPurchaseListener(this));
        privacyItem.setOnClickListener(new PrivacyPolicyListener(this));
    }
}
