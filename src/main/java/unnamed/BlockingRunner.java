/*
 * Runs a Work callback through an implementation and returns the value it yields.
 */
package unnamed;

public interface BlockingRunner {
   <T> T runSafely(Work<T> work);

   public interface Work<T> {
      T execute();
   }
}
