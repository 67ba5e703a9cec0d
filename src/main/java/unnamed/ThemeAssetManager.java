package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Assets of themes that are not built in (resType other than Theme.THEME_LOCAL). Their data is
 * not part of this build, so nothing is found: sizes fall back to the callers' defaults, images
 * stay empty and there is no video.
 */
public class ThemeAssetManager {
    private static final ThemeAssetManager instance = new ThemeAssetManager();

    public static ThemeAssetManager getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(String name) {
        return null;
    }

    public Drawable loadDrawable(String name) {
        return null;
    }

    public float getDimension(String name) {
        return 0;
    }

    public AssetFileDescriptor openVideoDescriptor(String name) {
        return null;
    }
}
