/*
 * Generates a random password from the length and character kinds the user picks, and shows it in
 * the toolbar text view. The public fields hold the settings and the last result; onCreate wires
 * the seek bar, four switches, generate button, confirm button and regenerate icon to listeners,
 * each handed this activity. generatePassword reads those fields and needs passwordText and
 * smallLetterSwitch, so it must run only after onCreate has found the views. Each password is
 * built in two passes: one guaranteed character per enabled kind, then random fill up to
 * passwordLength.
 */
package com.welbezo.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.welbezo.R;

import app.account.data.AccountViewModel;
import app.backend.AnalyticsClient;
import app.ui.listeners.LowercaseToggleListener;
import app.ui.listeners.SymbolsToggleListener;
import app.ui.listeners.GenerateKeyButtonListener;
import app.ui.listeners.GenerateKeyShowListener;
import app.ui.listeners.KeySizeSeekListener;
import app.ui.listeners.RandomPasswordListener;
import app.ui.listeners.NumbersToggleListener;
import app.ui.listeners.UppercaseToggleListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class GenerateKeyActivity extends AppCompatActivity {

    /**
     * Stays empty until generatePassword runs; after that it always equals the text shown in
     * passwordText.
     */
    public String password = "";

    /**
     * This is a target and not a cap: the first pass adds one character per enabled kind, so with
     * all four kinds on and a length of 2 the fill loop never runs and the password has 4
     * characters.
     */
    public int passwordLength = 12;

    public boolean useUppercase = true;
    public boolean useLowercase = true;
    public boolean useNumbers = true;
    public boolean useSymbols = true;
    public TextView passwordText;
    /**
     * Kept as a field, unlike the other three switches, because generatePassword checks it again
     * when every kind has been turned off.
     */
    public Switch smallLetterSwitch;

    public AccountViewModel keyViewModel;
    public AnalyticsClient analytics;

    public void generatePassword() {

        // With no kind enabled the charsets list below would be empty and nextInt(0) would throw,
        // so lowercase is forced on and its switch is checked to match; setChecked can fire the
        // lowercase toggle listener when the state changes.
        if(!useLowercase && !useUppercase && !useNumbers && !useSymbols) {
            useLowercase = true;
            smallLetterSwitch.setChecked(true);
        }

        // one character from each enabled set first, so every chosen kind appears
        Random random = new SecureRandom();
        String prefix = "";
        if (useLowercase) {
            prefix = prefix + "abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(26));
        }
        if (useUppercase) {
            prefix = prefix + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(26));
        }
        if (useNumbers) {
            prefix = prefix + "0123456789".charAt(random.nextInt(10));
        }
        if (useSymbols) {
            // The bound 18 matches the set's length: 12 ASCII symbols, four escaped non-ASCII
            // letters and the two parentheses.
            prefix = prefix + "@*+/_-?!&%$#\u00f2\u00ec\u00e8\u00f9()".charAt(random.nextInt(18));
        }

        StringBuilder builder = new StringBuilder(prefix);
        Random fillRandom = new SecureRandom();
        // Filled from the same flags in the same order as the prefix, and never empty because of
        // the fallback at the top.
        ArrayList<String> charsets = new ArrayList<>();
        if (useLowercase) {
            charsets.add("abcdefghijklmnopqrstuvwxyz");
        }
        if (useUppercase) {
            charsets.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
        if (useNumbers) {
            charsets.add("0123456789");
        }
        if (useSymbols) {
            charsets.add("@*+/_-?!&%$#\u00f2\u00ec\u00e8\u00f9()");
        }
        // fill the rest with characters from randomly picked enabled sets
        for (int position = builder.length(); position < passwordLength; position++) {
            // The set is picked first and the character second, so each enabled kind is equally
            // likely at every fill position whatever its size: with all four on, a digit comes up
            // 1 time in 4, so any single digit has a chance of 1 in 40, while a given lowercase
            // letter has 1 in 104.
            String charset = charsets.get(fillRandom.nextInt(charsets.size()));
            builder.append(charset.charAt(fillRandom.nextInt(charset.length())));
        }

        // The field and the view are updated together, so listeners that read password get what
        // the user sees.
        password = builder.toString();
        passwordText.setText(password);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_key);

        // Scoped to this activity through ViewModelProvider, so it outlives configuration changes
        // such as rotation.
        keyViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        analytics = new AnalyticsClient(this);


        TextView numberView = findViewById(R.id.length_value);
        SeekBar seekBar = findViewById(R.id.length_seekBar);
        // The bar runs from 0 to 44 (lengths 6 to 50) and starts at 6, which stands for the default
        // passwordLength of 12.
        seekBar.setMax(44);
        seekBar.setProgress(6);
        // numberView is passed along so the listener can show the chosen length next to the bar.
        seekBar.setOnSeekBarChangeListener(new KeySizeSeekListener(this, numberView));

        Switch capitalLetterSwitch = findViewById(R.id.capital_letter_switch);
        // Saved to the field because generatePassword must check this switch when it forces
        // lowercase back on.
        smallLetterSwitch = findViewById(R.id.small_letter_switch);
        Switch numberSwitch = findViewById(R.id.number_switch);
        Switch symbolSwitch = findViewById(R.id.symbol_switch);

        capitalLetterSwitch.setOnCheckedChangeListener(new UppercaseToggleListener(this));
        smallLetterSwitch.setOnCheckedChangeListener(new LowercaseToggleListener(this));
        numberSwitch.setOnCheckedChangeListener(new NumbersToggleListener(this));
        symbolSwitch.setOnCheckedChangeListener(new SymbolsToggleListener(this));


        passwordText = findViewById(R.id.text_password_toolbar);

        Button generateButton = findViewById(R.id.button_generate);
        Button confirmButton = findViewById(R.id.confirm);
        ImageView regenerateIcon = findViewById(R.id.ic_regenerate);

        // The listener also gets the regenerate icon and the confirm button, the other two
        // controls wired below.
        generateButton.setOnClickListener(new GenerateKeyShowListener(this, regenerateIcon, confirmButton));

        confirmButton.setOnClickListener(new RandomPasswordListener(this));

        regenerateIcon.setOnClickListener(new GenerateKeyButtonListener(this));


    }
}
