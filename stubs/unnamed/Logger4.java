// Stand-in for androidx.work's Logger (work-runtime is not in the build), called by the library copy WorkSpec.
package unnamed;

public final class Logger4 {
    public static String createTag(String tag) {
        return "WM-" + tag;
    }
}
