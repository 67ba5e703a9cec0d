// Stand-in for Play Core's AssetPackExtractionService (Play Core is not served), named by the library copy ExtractionServiceInjector: plain.
package com.google.android.play.core.assetpacks;

import android.app.Service;

public abstract class AssetPackExtractionService extends Service {
}
