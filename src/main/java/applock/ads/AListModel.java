/*
 * Gson-mapped holder for an enable switch and a list of ModelConfig units; fields keep false and
 * an empty list when the JSON omits them, and setPlacementConfigModels stores the given list
 * itself.
 */
package applock.ads;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AListModel {
    @SerializedName(value = "enable")
    private boolean enable = false;
    @SerializedName(value = "units")
    private List<ModelConfig> units = new ArrayList<>();

    public List<ModelConfig> getUnits() {
        return units;
    }

    public void setPlacementConfigModels(List<ModelConfig> units) {
        this.units = units;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
