// Stand-in for ExoPlayer's MediaCodecListCompat (exoplayer-core is not served), which the library copy AvcCodecSelector implements.
package unnamed;

import android.media.MediaCodecInfo;

public interface CodecListProvider {
    int getCodecCount();

    MediaCodecInfo getCodecInfoAt(int index);

    boolean hasSecureCodecList();

    boolean isAvcCodec(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
