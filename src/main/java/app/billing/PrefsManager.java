/*
 * Gives one process-wide access point to a SharedPreferences file and reads the backup folder,
 * user email and public id stored there, each with its own fallback for a missing value.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class PrefsManager {

    public static PrefsManager instance = null;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Upper-cases only the first character: abc gives Abc, a string that already starts upper-case
     * is returned as is, and a null string throws NullPointerException.
     */
    public static String capitalize(String string) {
        if (string.length() == 0)
            return "";
        char first = string.charAt(0);
        if (Character.isUpperCase(first))
            return string;
        else
            return Character.toUpperCase(first) + string.substring(1);
    }

    public static PrefsManager fromActivity(Activity activity) {
        // Whichever factory runs first fixes the preferences file for the whole process; later
        // calls to either factory return the same instance and ignore their arguments.
        if (instance == null) {
            instance = new PrefsManager();
            preferences = activity.getPreferences(Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return instance;
    }

    public static PrefsManager fromContext(Context context, String prefsFileName) {
        if (instance == null) {
            instance = new PrefsManager();
            preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return instance;
    }

    public Uri getBackupDir() {
        String dirStr = preferences.getString("BACKUP_DIR", null);
        return dirStr == null ? null : Uri.parse(dirStr);
    }

    public String getUserMail() {
        return preferences.getString("USER_MAIL", "NO_MAIL");
    }

    public String getPublicId() {
        String publicId = preferences.getString("PUBLIC_ID", "");
        // A missing id and an empty stored id both become NO_ID.
        if (publicId == null || publicId.isEmpty()) {
            return "NO_ID";
        } else {
            return publicId;
        }
    }
}
