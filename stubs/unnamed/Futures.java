// Stand-in for the Guava-style Futures helper that the library copy ThrowingFunction implements and calls.
package unnamed;

public final class Futures {
    public interface Function {
        Object apply(Object obj);
    }

    public static void rethrow(Throwable throwable) {
        if (throwable instanceof RuntimeException) throw (RuntimeException) throwable;
        if (throwable instanceof Error) throw (Error) throwable;
        throw new RuntimeException(throwable);
    }
}
