// Stand-in for the callback interface that the library copy ValueCallback implements (its library is unknown).
package unnamed;

public interface Callback {
    Object call(Environment2 environment);
}
