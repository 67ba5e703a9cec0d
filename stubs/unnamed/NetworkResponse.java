// Stand-in for the response whose result the library copy ActionRunner hands on (no first-commit file defines it): plain.
package unnamed;

public class NetworkResponse {
    public Object result;
}
