// Stand-in for Play Core's task completion source (Play Core is not served), which the library copy BundleListCallback completes: plain.
package unnamed;

public class ResultCallback2<T> {
    public void setResult(T result) {
    }
}
