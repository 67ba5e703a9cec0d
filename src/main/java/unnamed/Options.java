/*
 * Abstract options carrying a limit and an enabled flag. builder(i) returns a
 * DefaultOptionsBuilder with limit i and enabled set to false, and create(i) builds that at once.
 */
package unnamed;

public abstract class Options {

    public static abstract class Builder {
        public abstract Options build();

        public abstract Builder setEnabled(boolean z);
    }

    public abstract int getLimit();

    public abstract boolean isEnabled();

    public static Builder builder(int i) {
        DefaultOptionsBuilder builder = new DefaultOptionsBuilder();
        builder.setLimit(i);
        // Enabled defaults to false, so create always yields disabled options.
        builder.setEnabled(false);
        return builder;
    }

    public static Options create(int i) {
        return builder(i).build();
    }
}
