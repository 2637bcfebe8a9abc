package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;

import f.c.a.d.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Bottom sheet that shows one account's fields and offers update, send, share, delete and
 * favourite actions; results go to the attached activity through Listener.
 */
public class AccountDetailSheet extends BottomSheetDialogFragment {

    public boolean favourite;
    public Listener listener;
    public static final int INITIAL_STATE = 0;
    public Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The account comes only from the "ARG_KEY" argument; onCreateView dereferences it without a
            // check, so the sheet must be created with that argument set.
            this.account = (Account) args.getSerializable("ARG_KEY");
        }
    }

    public BottomSheetBehavior behavior;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_key_bottom_sheet, container, false);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView dateTextView = view.findViewById(R.id.date);
        ImageView icon = view.findViewById(R.id.icon);

        titleTextView.setText(account.getName());
        dateTextView.setText(requireContext().getString(R.string.last_update) + " " + SimpleDateFormat.getDateInstance()
                .format(account.getLastUpdateAsDate()));

        // The strength score is computed on the decrypted stored password, the
        // same value shown in the password row below.
        int strength = AppUtils.passwordStrength(AppUtils.decryptPassword(account.getPassword()));
        int color = AppUtils.strengthColor(strength);
        // Each check sets the icon independently, so a colour matching none of the three leaves
        // the layout's default icon in place.
        if(color == R.color.colorYellow)
            icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_warning));
        if(color == R.color.colorError)
            icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_error));
        if(color == R.color.colorGreen)
            icon.setImageDrawable(requireContext().getDrawable(2131230890));


        // Dynamic stuff
        Account key = account;
        LinearLayout actionRootLayout = view.findViewById(R.id.action_root_layout);
        View sharingRootLayout = view.findViewById(R.id.key_sharing_layout);
        View mainRootLayout = view.findViewById(R.id.key_main_content);
        LinearLayout rootFieldsLayout = view.findViewById(R.id.key_layout);

        // Add every field to the scrollable dynamic fields layout container
        if(!key.getUsername().isEmpty()) {
            String label = getString(R.string.username);
            View fieldLayout = createFieldRow(label, key.getUsername(), false);
            rootFieldsLayout.addView(fieldLayout);
        }
        // The password row is always added and always starts masked.
        String label = getString(R.string.hint_password);
        View fieldLayout = createFieldRow(label, AppUtils.decryptPassword(key.getPassword()), true);
        rootFieldsLayout.addView(fieldLayout);

        List<CustomField> list = key.getCustomFieldList();
        // A null custom field list adds no rows; each field keeps its own hidden flag.
        if(list != null) {
            for (CustomField each : list) {
                fieldLayout = createFieldRow(each.getName(), each.getValue(), each.isHidden());
                rootFieldsLayout.addView(fieldLayout);
            }
        }

        // Layout generation for the action list in the action_root_layout view
        // Update action onClick and data binding
        actionRootLayout.addView(createActionItem(R.string.update,
                R.drawable.ic_update, new UpdateClickListener(this, key)));

        // Send-to-PC notifies the listener and then closes the sheet.
        final View.OnClickListener sendToPcListener = new SendToPcClickListener(this, key);
        actionRootLayout.addView(createActionItem(R.string.send_to_pc,
                R.drawable.ic_computer, sendToPcListener));

        // Share action onClick binding
        View.OnClickListener shareViewToggleListener = new ViewPairToggleListener(this, sharingRootLayout, mainRootLayout);
        // Share does not act at once; it swaps the main content for the sharing form, and cancel
        // swaps back.
        actionRootLayout.addView(createActionItem(R.string.share,
                R.drawable.ic_share, shareViewToggleListener));

        // Custom actions bindings
        Button submitButton = sharingRootLayout.findViewById(R.id.share);
        Button cancelButton = sharingRootLayout.findViewById(R.id.cancel);
        EditText idEditText  = sharingRootLayout.findViewById(R.id.edit_id);
        TextInputLayout idTextInputLayout = sharingRootLayout.findViewById(R.id.id_til);

        cancelButton.setOnClickListener(new ViewPairToggleClickListener(this, mainRootLayout,sharingRootLayout));
        submitButton.setOnClickListener(new IdConfirmClickListener(this, idEditText, idTextInputLayout));

        // The delete entry is bound to AccountDeleteClickListener for this account.
        actionRootLayout.addView(createActionItem(R.string.ask_delete_key,
                R.drawable.ic_delete_red, new AccountDeleteClickListener(this, key)));

        ImageView star = view.findViewById(R.id.icon_star);
        // The favourite flag is copied so toggles only change this field until the sheet is torn
        // down.
        this.favourite = this.account.isFavourite();
        // Only the favourite state is set here; the non-favourite look comes from the layout.
        if(this.favourite){
            star.setImageResource(R.drawable.ic_star);
            star.setAlpha(1.0f);
        }

        star.setOnClickListener(new FavouriteToggleListener(this, star));

        return view;
    }

    @Override
    public void onDestroy() {
        Log.d("BottomSheet", "onDestroy()");
        // The listener hears of a favourite change once, at teardown, and only if the final value
        // differs from the account's; toggling twice sends nothing.
        if(this.favourite != this.account.isFavourite())
            this.listener.onFavouriteChanged(this.account, this.favourite);

        super.onDestroy();
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    public final void swapViews(View shownLayout, View hiddenLayout) {
        // The height is reset and the sheet collapsed before swapping content, so the newly
        // shown content does not appear at the old expanded size.
        behavior.setPeekHeight(-1,true); // Reset height
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
    }

    /**
     * The (translated) text to be inflated in the dynamic list
     * @param stringResId The R.string.[..] for the action in natural language
     * @param drawableResId The icon property
     * @param onClickListener The onClick event for the action
     */
    public final View createActionItem(@StringRes int stringResId, @DrawableRes int drawableResId,
                                  View.OnClickListener onClickListener) {
        LayoutInflater inflater = getLayoutInflater();
        View actionLayout = inflater.inflate(R.layout.item_key_action, null);
        ImageView actionIcon = actionLayout.findViewById(R.id.action_icon);
        TextView actionName = actionLayout.findViewById(R.id.action_name);
        actionIcon.setImageResource(drawableResId);
        actionName.setText(stringResId);
        actionLayout.setOnClickListener(onClickListener);
        // Height comes from a dimension so every action row is the same size whatever its text.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.action_item_height));
        actionLayout.setLayoutParams(params);


        return actionLayout;
    }

    /**
     * For each field of the key, the text to be inflated in the dynamic fields list
     *
     * @param label The (translated) hint of each field (e.g., "Password", "Notes", etc.)
     * @param value The actual value
     * @param hidden Hide the value, and add the button to toggle its visibility
     */
    public final View createFieldRow(String label, String value, boolean hidden) {

        LayoutInflater inflater = getLayoutInflater();
        View fieldLayout = inflater.inflate(R.layout.field_readonly_copyable, null);
        ImageView copyImageView = fieldLayout.findViewById(R.id.copy);
        TextView labelTextView = fieldLayout.findViewById(R.id.hint);
        TextView valueTextView = fieldLayout.findViewById(R.id.value);
        ImageView visibilityToggle = fieldLayout.findViewById(R.id.toggle_psw);

        copyImageView.setOnClickListener(new FieldCopyListener(this, value));
        labelTextView.setText(label);
        valueTextView.setText(value);

        if(hidden) {
            // One bullet per character, so the mask reveals the value's length; an empty value
            // gives an empty mask.
            String hiddenValue = "";
            for (int i = 0; i < value.length(); i++) {
                hiddenValue += "•";
            }
            valueTextView.setText(hiddenValue);
            // The tag marks the row as masked so the toggle listener can tell which text is
            // showing.
            valueTextView.setTag("FIELD_HIDDEN");
            visibilityToggle.setVisibility(View.VISIBLE);
            visibilityToggle.setOnClickListener(new ToggleFieldVisibilityListener(valueTextView,
                    value, visibilityToggle, hiddenValue));
        } else {
            // Visible values may wrap over several lines; masked ones keep the layout's input
            // type.
            valueTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        return fieldLayout;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements Listener; otherwise it stays
        // null and the actions that call it would fail.
        if(context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    /**
     * Due to the shared nature of this dialog and the async request results, the way for informing
     * the parent activity is using callbacks. The attached activity implements the following methods.
     */
    public interface Listener {
        void onShare(Account account, String targetId);

        void onUpdate(Account account);

        void onCopy(String copiedText);

        void onDelete(Account account);

        void onFavouriteChanged(Account account, boolean newVal);

        void onSendToPc(Account account);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the sheet keeps no reference to the activity.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new AccountDetailLayoutListener(this));
    }
}
