package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags store. getInstance throws until init has run, so every reader catches and falls
 * back to its default.
 */
public class PrefsManager {
    public static PrefsManager instance;
    public SharedPreferences preferences;

    public PrefsManager(Context context) {
        preferences = context.getSharedPreferences("app_flags", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrefsManager(context);
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PrefsManager.init has not been called");
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
