// Stand-in for the ads SDK's preferences provider.
package unnamed;

import android.content.SharedPreferences;

public class PreferencesModule implements ProviderDelegate {
    public final SharedPreferences preferences;

    public PreferencesModule(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences providePreferences() {
        return preferences;
    }

    @Override
    public Object get() {
        return providePreferences();
    }
}
