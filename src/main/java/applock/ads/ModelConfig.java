/*
 * Gson-mapped settings for one ad placement, with defaults kept when JSON omits a field;
 * isEnableAdMob combines them with test mode and the install-source check.
 */
package applock.ads;

import unnamed.AnalyticsLogger;
import com.google.gson.annotations.SerializedName;
import unnamed.InstallSourceManager;

public class ModelConfig {
    /**
     * Static but not final, and holds every default: unity network, active, cap 2, when after.
     */
    public static ModelConfig EMPTY = new ModelConfig();
    @SerializedName(value = "name")
    private String name = "";
    //    unity, admob
    @SerializedName(value = "an")
    private String an = ConfigStatic.AdNetwork.unity;
    @SerializedName(value = "active")
    private boolean active = true;
    @SerializedName(value = "cap")
    private int cap = 2;
    //    before, after
    @SerializedName(value = "when")
    private String when = ConfigStatic.InterShowWhen.after;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnableAdMob() {
        // Test mode overrides every field: a config with "unity" and active false still returns
        // true here.
        if (AnalyticsLogger.isTestMode()) return true;
        // Otherwise all three must hold; e.g. "admob" with active true still gives false if the
        // install source is not allowed.
        return getAn().equals(ConfigStatic.AdNetwork.admob) && isActive() && InstallSourceManager.getInstance().isAllowed();
    }
}
