// Stand-in for the ads SDK's ad request: the extras each adapter class is given.
package unnamed;

import android.os.Bundle;

public class AdLoadRequest {
    public final Bundle networkExtras;

    public AdLoadRequest(Builder builder) {
        networkExtras = builder.networkExtras;
    }

    public static class Builder {
        public final Bundle networkExtras = new Bundle();

        public Builder addExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdLoadRequest build() {
            return new AdLoadRequest(this);
        }
    }
}
