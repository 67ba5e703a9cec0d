package unnamed;

import android.content.Context;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The features offered in the feedback dialog. The list is built once, so a selection survives
 * closing and reopening the dialog until clearSelection.
 */
public class FeatureRepository {

    private static final FeatureRepository instance = new FeatureRepository();

    private List<FeatureItem> features;

    public static FeatureRepository getInstance() {
        return instance;
    }

    public List<FeatureItem> getFeatures(Context context) {
        if (features == null) {
            features = new ArrayList<>();
            for (String name : context.getResources().getStringArray(R.array.feedback_features)) {
                features.add(new FeatureItem(name));
            }
        }
        return features;
    }

    public static void clearSelection() {
        if (instance.features == null) {
            return;
        }
        for (FeatureItem feature : instance.features) {
            feature.setSelected(false);
        }
    }
}
