// Stand-in for Play Core's asset-pack service callback base (Play Core is not served), which the library copy BundleListCallback extends: plain.
package unnamed;

import android.os.Bundle;
import java.util.List;

public class BaseResultCallback<T> {
    public final ResultCallback2<T> callback;

    public BaseResultCallback(AssetPackDownloader helper, ResultCallback2<T> callback) {
        this.callback = callback;
    }

    public void onResult(List<Bundle> bundles) {
    }
}
