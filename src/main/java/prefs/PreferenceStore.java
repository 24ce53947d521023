/*
 * Opens a private SharedPreferences file of the running application, reached through
 * ActivityThread so callers need no Context; an empty name selects the file named settings.
 */
package prefs;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** The application's key-value settings, by file name ("" is the default file). */
public final class PreferenceStore {
    public final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore get(String name) {
        Context context = ActivityThread.currentApplication();
        return new PreferenceStore(context.getSharedPreferences(name.isEmpty() ? "settings" : name, Context.MODE_PRIVATE));
    }
}
