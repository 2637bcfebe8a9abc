/*
 * Opens a chooser of mail apps, prefilled with the support address and a contact-request subject.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.SettingsActivity;

public final class ContactEmailListener implements View.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "[CONTACT REQUEST]");
        // The message/rfc822 type narrows the chooser to email clients rather than every app that
        // accepts ACTION_SEND.
        intent.setType("message/rfc822");
        // createChooser shows the picker even when the user has set a default handler.
        activity.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    public ContactEmailListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
