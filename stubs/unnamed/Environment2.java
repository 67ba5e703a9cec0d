// Stand-in for the environment the library copy ValueCallback binds its value to (its library is unknown): plain.
package unnamed;

public class Environment2 {
}
