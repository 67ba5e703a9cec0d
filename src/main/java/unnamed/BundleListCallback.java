/*
 * Passes the raw Bundle list to the base class first, then converts it to a list of strings
 * through AssetPackDownloader and hands that list to the wrapped callback as its result.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public final class BundleListCallback extends BaseResultCallback<List<String>> {

  public final AssetPackDownloader helper;

  public BundleListCallback(AssetPackDownloader helper, ResultCallback2 callback){
    super(helper, callback);
    this.helper = helper;
  }

  @Override
  public void onResult(List<Bundle> callback) {
    super.onResult(callback);
    List<String> result = AssetPackDownloader.stringsFromBundles(helper, callback);
    this.callback.setResult(result);
  }
}
