package unnamed;

import android.content.Context;

/**
 * Looks resources up by name in the app package (profile styles name their icons, colours and
 * descriptions). An unknown name gives 0.
 */
public class ResourceUtils {

    public static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResId(Context context, String name) {
        return getDrawableResId(context, name);
    }

    public static int getColorResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getColorRes(Context context, String name) {
        return getColorResId(context, name);
    }

    public static String resolveString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
