// Stand-in for Play Core's APK-signature data source interface (Play Core is not served), which the library copy BufferDigester implements.
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface Digestible {
    void update(MessageDigest[] messageDigests, long pos, int byteCount) throws IOException;

    long size();
}
