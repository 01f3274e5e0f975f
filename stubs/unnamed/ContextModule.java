// Stand-in for the ads SDK's context provider.
package unnamed;

import android.content.Context;

public class ContextModule implements ProviderDelegate {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }

    @Override
    public Object get() {
        return provideContext();
    }
}
