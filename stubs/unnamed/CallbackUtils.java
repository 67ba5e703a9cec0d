// Stand-in for the helper that binds a value to an environment, called by the library copy ValueCallback: plain.
package unnamed;

public final class CallbackUtils {
    public static void bind(Object value, Environment2 environment) {
    }
}
