// Stand-in for Play Core's asset-pack service client (Play Core is not served), which the library copy BundleListCallback calls: plain.
package unnamed;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class AssetPackDownloader {
    public static List<String> stringsFromBundles(AssetPackDownloader helper, List<Bundle> bundles) {
        return new ArrayList<>();
    }
}
