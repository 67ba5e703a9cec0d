/*
 * Backs CodecListProvider with the platform's static MediaCodecList: count and index lookups pass
 * straight through, and hasSecureCodecList always reports false.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class AvcCodecSelector implements CodecListProvider {
   public AvcCodecSelector(CodecSelectorToken token) {
   }

   @Override
   public final int getCodecCount() {
      return MediaCodecList.getCodecCount();
   }

   @Override
   public final MediaCodecInfo getCodecInfoAt(int index) {
      return MediaCodecList.getCodecInfoAt(index);
   }

   @Override
   public final boolean hasSecureCodecList() {
      return false;
   }

   @Override
   public final boolean isAvcCodec(String mimeType, android.media.MediaCodecInfo.CodecCapabilities capabilities) {
      // Capabilities are ignored and a null MIME type yields false, so only an exact "video/avc"
      // match counts.
      return "video/avc".equals(mimeType);
   }
}
