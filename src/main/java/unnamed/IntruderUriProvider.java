package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * URIs of the intruder provider: content://<package>.intruder.provider/intruder for the table and
 * that URI plus "/<_id>" for one row.
 */
public class IntruderUriProvider {
    public static final IntruderUriProvider uriHelper = new IntruderUriProvider();

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".intruder.provider/intruder");
    }

    public String getIdFromUri(Uri uri) {
        return uri.getLastPathSegment();
    }

    public Uri buildUri(Context context, String id) {
        return Uri.withAppendedPath(getContentUri(context), id);
    }
}
