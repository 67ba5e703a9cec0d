package unnamed;

/**
 * Posted when one app is locked or unlocked from a list.
 */
public class ProtectionChangeEvent {
    private String packageName;
    private boolean isProtected;

    public ProtectionChangeEvent(String packageName, boolean isProtected) {
        this.packageName = packageName;
        this.isProtected = isProtected;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isProtected() {
        return isProtected;
    }
}
