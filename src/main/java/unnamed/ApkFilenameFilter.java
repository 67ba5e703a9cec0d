/*
 * Accepts file names made of the prefix, a dash, anything, then ".apk": prefix "app" accepts
 * "app-2.apk"; a null prefix matches "null-" names.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String prefix;

    public ApkFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String filename) {
        return filename.startsWith(String.valueOf(this.prefix).concat("-")) && filename.endsWith(".apk");
    }
}
