// Stand-in for the ads SDK's native ad options.
package unnamed;

public class NativeAdSettings {
    public final AdVideoSettings videoSettings;

    public NativeAdSettings(AdVideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    public static class Builder {
        /**
         * Only video settings are kept, unlike the SDK's fuller options.
         */
        public AdVideoSettings videoSettings;

        public Builder setVideoSettings(AdVideoSettings videoSettings) {
            this.videoSettings = videoSettings;
            return this;
        }

        public NativeAdSettings build() {
            return new NativeAdSettings(videoSettings);
        }
    }
}
