// Stand-in for the ads SDK's video options.
package unnamed;

public class AdVideoSettings {
    public final boolean startMuted;

    public AdVideoSettings(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        public boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public AdVideoSettings build() {
            return new AdVideoSettings(startMuted);
        }
    }
}
