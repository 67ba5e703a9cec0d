// Stand-in for the file-name rule that the library copy ExtensionFilter applies (its library is unknown): plain, matches nothing.
package unnamed;

public final class FileNames {
    public static boolean matches(String name) {
        return false;
    }
}
