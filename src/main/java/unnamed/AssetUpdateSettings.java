/*
 * Holds a boolean flag in a map guarded by the instance monitor. Reading the flag first writes its
 * default whenever the initialized marker is false, then returns the stored value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AssetUpdateSettings {
    public final AtomicBoolean initialized;
    public final Map<String, Object> settings;

    public final synchronized void putDefaults() {
        this.settings.put("assetOnlyUpdates", Boolean.FALSE);
    }

    public final synchronized boolean isAssetOnlyUpdates() {
        if(!this.initialized.get()) {
            this.putDefaults();
        }

        Object obj = this.settings.get("assetOnlyUpdates");
        // A missing or non-Boolean entry reads as false.
        if(!(obj instanceof Boolean)) {
            return false;
        }

        return ((Boolean)obj).booleanValue();
    }

    public AssetUpdateSettings() {
        super();
        this.settings = new HashMap<>();
        this.initialized = new AtomicBoolean(false);
    }
}
