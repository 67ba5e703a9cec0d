// Stand-in for ExoPlayer's DataSource default response headers (exoplayer-core is not served), called by the library copy BaseDataSource.
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ResponseHeaders {
    public static Map of(DataSource source) {
        return Collections.emptyMap();
    }
}
