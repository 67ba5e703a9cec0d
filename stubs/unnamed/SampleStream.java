// Stand-in for ExoPlayer's SampleStream (exoplayer-core is not served), which the library copy EmptySampleStream implements.
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import java.io.IOException;

public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    int skipData(long positionUs);
}
