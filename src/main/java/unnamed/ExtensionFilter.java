/*
 * Filename filter whose shared INSTANCE accepts an entry only when FileNames.matches approves its
 * name; the directory argument is not consulted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFilter implements FilenameFilter {
    public static final FilenameFilter INSTANCE;

    @Override
    public final boolean accept(File file, String name) {
        return FileNames.matches(name);
    }

    static {
        INSTANCE = new ExtensionFilter();
    }
}
