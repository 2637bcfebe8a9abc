/*
 * Generates a password, then makes the image and button passed in at construction visible.
 * Repeated taps generate again and leave both views visible.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbezo.views.GenerateKeyActivity;

public final class GenerateKeyShowListener implements View.OnClickListener {

    public final GenerateKeyActivity activity;
    public final ImageView imageView;
    public final Button button;

    @Override
    public final void onClick(View view) {
        // Generation runs before the views are revealed, so they appear together with a fresh
        // password.
        activity.generatePassword();
        imageView.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
    }

    public GenerateKeyShowListener(GenerateKeyActivity activity, ImageView imageView, Button button) {
        this.activity = activity;
        this.imageView = imageView;
        this.button = button;
    }
}
