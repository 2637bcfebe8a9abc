/*
 * Removes one custom field from the add-key form. It drops the field object from the activity's
 * list, its entry under key from fieldViews, and its row view from the input layout, keeping all
 * three in step.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.models.CustomField;
import com.welbezo.views.AddKeyActivity;

public final class RemoveCustomFieldListener implements View.OnClickListener {

    public final AddKeyActivity activity;
    public final CustomField customField;
    public final String key;
    public final View view;

    @Override
    public final void onClick(View v) {
        // The three removals use the objects captured at construction, so each listener removes
        // only its own row.
        activity.customFieldList.remove(customField);
        activity.fieldViews.remove(key);
        activity.inputFieldsLayout.removeView(view);
    }

    public RemoveCustomFieldListener(AddKeyActivity addKeyActivity, CustomField customField, String key, View view) {
        this.activity = addKeyActivity;
        this.customField = customField;
        this.key = key;
        this.view = view;
    }
}
