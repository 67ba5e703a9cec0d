// Stand-in for ExoPlayer's DataSource (exoplayer-core is not served), which the library copy BaseDataSource implements.
package unnamed;

import java.util.Map;

public interface DataSource {
    void addTransferListener(TransferListener transferListener);

    Map getResponseHeaders();
}
