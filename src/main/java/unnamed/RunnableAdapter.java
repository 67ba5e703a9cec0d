/*
 * Adapts an ExtractionServiceHost to Runnable, so running the adapter calls runTask on the host.
 * create is a shorthand for the constructor.
 */
package unnamed;

public final class RunnableAdapter implements Runnable {

    public final ExtractionServiceHost target;

    public RunnableAdapter(ExtractionServiceHost extractionServiceHost) {
        this.target = extractionServiceHost;
    }

    public static Runnable create(ExtractionServiceHost extractionServiceHost) {
        return new RunnableAdapter(extractionServiceHost);
    }

    @Override
    public final void run() {
        this.target.runTask();
    }
}
