/*
 * Base for data sources that send transfer events to registered listeners. Calls are expected in
 * the order transferInitializing, transferStarted, bytesTransferred any number of times, then
 * transferEnded. The first call stores the DataSpec that the byte and end events report, and the
 * last clears it. Each event receives the source itself and its isNetwork flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseDataSource implements DataSource {
    public final boolean isNetwork;
    public DataSpec currentSpec;
    /**
     * Incremented only by addTransferListener, in step with each add, and bounds every event loop.
     */
    public int listenerCount;
    public final ArrayList<TransferListener> listeners;

    public final void transferInitializing(DataSpec dataSpec) {
        this.currentSpec = dataSpec;
        int i = 0;
        while (i < this.listenerCount) {
            this.listeners.get(i).onTransferInitializing(this, dataSpec, this.isNetwork);
            ++i;
        }
    }

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList<>(1);
    }

    @Override
    public final void addTransferListener(TransferListener listener) {
        Preconditions4.checkNotNull(listener);
        // Duplicates are ignored, so a listener receives each event once and the count stays equal
        // to the list size.
        if (this.listeners.contains(listener)) {
            return;
        }

        this.listeners.add(listener);
        ++this.listenerCount;
    }

    public final void transferEnded() {
        Assertions.checkNotNull(this.currentSpec);
        final DataSpec spec = this.currentSpec;
        int i = 0;
        while (i < this.listenerCount) {
            this.listeners.get(i).onTransferEnd(this, spec, this.isNetwork);
            ++i;
        }

        // Once the spec is cleared, a later bytesTransferred or transferEnded needs a new
        // transferInitializing first.
        this.currentSpec = null;
    }

    public final void transferStarted(DataSpec dataSpec) {
        int i = 0;
        while (i < this.listenerCount) {
            this.listeners.get(i).onTransferStart(this, dataSpec, this.isNetwork);
            ++i;
        }
    }

    public final void bytesTransferred(int bytes) {
        Assertions.checkNotNull(this.currentSpec);
        final DataSpec spec = this.currentSpec;
        int i = 0;
        while (i < this.listenerCount) {
            this.listeners.get(i).onBytesTransferred(this, spec, this.isNetwork, bytes);
            ++i;
        }
    }

    @Override
    public Map getResponseHeaders() {
        return ResponseHeaders.of(this);
    }
}
