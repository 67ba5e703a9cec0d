/*
 * A Creator of Resource values that can also build a Request from Options.
 */
package unnamed;

public interface RequestCreator<T> extends Creator<Resource<T>> {
    Request createRequest(Options options);
}
