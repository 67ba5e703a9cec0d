/*
 * Declares one injection method for each of the two Play Core asset pack extraction service types:
 * the plain service and the foreground one.
 */
package unnamed;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;
import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public interface ExtractionServiceInjector {
    void injectAssetPackService(AssetPackExtractionService assetPackExtractionService);

    void injectForegroundService(ExtractionForegroundService extractionForegroundService);
}
