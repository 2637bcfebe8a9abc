package app.ui.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.welbezo.views.GenerateKeyActivity;

/**
 * Handles the behavior of the SeekBar object and updates
 * the key size textbox value.
 */
public class KeySizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final GenerateKeyActivity activity;
    public final TextView view;

    public KeySizeSeekListener(GenerateKeyActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The displayed value and the stored password length are always kept equal.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The range starts at 6: progress 0 gives 6, and progress 10 gives 16.
        progress = progress + 6; // SeekBar begins at zero, so we adjust from there
        this.view.setText(String.valueOf(progress));
        this.activity.passwordLength = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }

}
