/*
 * Static helpers: a lazily built injector singleton, predicates over integer type codes,
 * little-endian unsigned reads from byte arrays and a SHA-256 digest over a list of files.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class MediaUtils {
    public static ExtractionServiceInjector instance;

    /**
     * Built once from the application context; the lock on MediaUtils.class makes concurrent first
     * calls build only one instance.
     */
    public static synchronized ExtractionServiceInjector getInstance(Context context) {
        ExtractionServiceInjector extractionServiceInjector;
        synchronized (MediaUtils.class) {
            if (instance == null) {
                ComponentBuilder builder = new ComponentBuilder(null);
                builder.contextModule(new ContextModule2(AppContextProvider.getAppContext(context)));
                instance = builder.build();
            }
            extractionServiceInjector = instance;
        }
        return extractionServiceInjector;
    }

    public static boolean isAudioType(int type) {
        if (type == 1 || type == 7 || type == 2 || type == 3) {
            return true;
        }
        return false;
    }

    public static boolean isPreferredType(int type) {
        if (type == 2 || type == 7 || type == 3) {
            return true;
        }
        return false;
    }

    /**
     * Takes the short at offset + 2 as the high half and masks to 32 bits, so the result is never
     * negative: bytes FF FF FF FF give 4294967295.
     */
    public static long readUnsignedInt(byte[] bytes, int offset) {
        return ((long) ((((readUnsignedShort(bytes, offset + 2) << 16) | readUnsignedShort(bytes, offset)) << 32) >> 32)) & 4294967295L;
    }

    /**
     * Depends only on the two codes: 5 blocks every other type, 6 all but 6 and 5, 4 all but 4, 3
     * blocks 2, 7, 1 and 8, and 2 blocks 1 and 8. It is not symmetric: (3, 2) gives true but (2,
     * 3) gives false.
     */
    public static boolean isSwitchBlocked(int type, int otherType) {
        if (type == 5) {
            if (otherType != 5) {
                return true;
            }
            type = 5;
        }
        if (type == 6 && otherType != 6 && otherType != 5) {
            return true;
        }
        if (type == 4 && otherType != 4) {
            return true;
        }
        if (type == 3 && (otherType == 2 || otherType == 7 || otherType == 1 || otherType == 8)) {
            return true;
        }
        if (type == 2 && (otherType == 1 || otherType == 8)) {
            return true;
        }
        return false;
    }

    public static int readUnsignedShort(byte[] bytes, int offset) {
        // Low byte first, so 0x34, 0x12 gives 0x1234; the 0xff masks stop negative bytes from
        // sign-extending.
        return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8);
    }

    public static boolean isLowType(int type) {
        if (type == 5 || type == 6 || type == 4) {
            return true;
        }
        return false;
    }

    /**
     * Feeds every file into one digest in list order, so the hash covers the joined contents and
     * changes if the files are reordered.
     */
    public static String hashFiles(List<File> files) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        for (File file : files) {
            InputStream fileInputStream = new FileInputStream(file);
            try {
                int read;
                do {
                    read = fileInputStream.read(buffer);
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                } while (read != -1);
            } catch (Throwable th) {
                // On a read failure, any error from close is attached to the first error, which is
                // then rethrown.
                try {
                    fileInputStream.close();
                } catch (Throwable suppressed) {
                    ExceptionUtils.addSuppressed(th, suppressed);
                }
                throw th;
            }
            fileInputStream.close();
        }
        // 11 = URL_SAFE | NO_WRAP | NO_PADDING
        return Base64.encodeToString(digest.digest(), 11);
    }
}
