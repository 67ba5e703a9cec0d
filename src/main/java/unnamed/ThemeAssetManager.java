package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Assets of themes that are not built in (resType other than Theme.THEME_LOCAL): the installed
 * theme app's resources, looked up by name in its package as ThemeResourceHelper does for built-in
 * themes, and its assets for the video. A name the package lacks, or a package that is gone, gives
 * null, or 0 for a dimension, so the callers' defaults hold.
 */
public class ThemeAssetManager {
    private static final ThemeAssetManager instance = new ThemeAssetManager();

    public static ThemeAssetManager getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(Context context, String packageName, String name) {
        Context theme = packageContext(context, packageName);
        return theme == null ? null : ThemeResourceHelper.loadBitmapRes(theme, name);
    }

    public Drawable loadDrawable(Context context, String packageName, String name) {
        Context theme = packageContext(context, packageName);
        return theme == null ? null : ThemeResourceHelper.loadDrawableRes(theme, name);
    }

    public float getDimension(Context context, String packageName, String name) {
        Context theme = packageContext(context, packageName);
        return theme == null ? 0 : ThemeResourceHelper.getDimensionRes(theme, name);
    }

    public AssetFileDescriptor openVideoDescriptor(Context context, String packageName, String name) {
        Context theme = packageContext(context, packageName);
        try {
            return theme == null ? null : theme.getAssets().openFd(name);
        } catch (IOException e) {
            return null;
        }
    }

    private static Context packageContext(Context context, String packageName) {
        try {
            return context.createPackageContext(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
