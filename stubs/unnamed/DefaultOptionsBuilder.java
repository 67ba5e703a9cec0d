// Stand-in for the AutoValue builder of Play Core's AppUpdateOptions (Play Core is not served), used by the library copy Options.
package unnamed;

public class DefaultOptionsBuilder extends Options.Builder {
    private int limit;
    private boolean enabled;

    public Options.Builder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public Options.Builder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public Options build() {
        final int limit = this.limit;
        final boolean enabled = this.enabled;
        return new Options() {
            @Override
            public int getLimit() {
                return limit;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }
        };
    }
}
