package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public final class ZipUtils {
    /**
     * class holds information about the End Of Central Directory Record.
     */
    public static class EndOfCentralDirectory {
        /**
         * size of the central directory
         */
        public long size;
        /**
         * offset of central directory in the file.
         */
        public long offset;
    }

    /**
     * reads the End Of Central Directory Record.
     *
     * @param file
     * @return End Of Central Directory Record.
     * @throws IOException
     * @throws ZipException the end of central directory is not found it is probably not a Zip file.
     */
    public static EndOfCentralDirectory readEndOfCentralDirectory(RandomAccessFile file)
            throws IOException, ZipException {

        // The end record is at least 22 bytes long, so it cannot start later than length - 22.
        long position = file.length() - 22;
        if (position < 0) {
            throw new ZipException(
                    "File too short to be a zip file: " + file.length());
        }
        // The trailing comment is at most 65535 bytes, so searching 64 KiB back covers every valid
        // record.
        long stopAt = position - 65536;
        if (stopAt < 0) {
            stopAt = 0;
        }
        // readInt is big-endian while zip fields are little-endian, so the signature is
        // byte-swapped once instead of on each read.
        final int endSig = Integer.reverseBytes(101010256);
        do {
            file.seek(position);
            if (file.readInt() == endSig) {
                break;
            }
            position--;
        } while (position >= stopAt);
        /* not found, it is probably not a Zip file */
        if (position < stopAt) {
            throw new ZipException("End Of Central Directory signature not found");
        }
        // After the matching readInt, the file pointer sits on the first field after the
        // signature.
        file.skipBytes(2); /* current disk number */
        file.skipBytes(2); /* disk number of central directory */
        file.skipBytes(2); /* number of entries in the current disk */
        file.skipBytes(2); /* number of entries */
        EndOfCentralDirectory centralDirectory = new EndOfCentralDirectory();
        // Masking reads the fields as unsigned 32-bit, e.g. 0xFFFFFFFF gives 4294967295 rather
        // than -1.
        centralDirectory.size = 0xFFFFFFFFl & Integer.reverseBytes(file.readInt());
        centralDirectory.offset = 0xFFFFFFFFl & Integer.reverseBytes(file.readInt());
        return centralDirectory;
    }

    /**
     * compute the CRC of a file.
     *
     * @throws java.io.IOException
     */
    public static long computeFileCrc(File file) throws IOException {
        // The file is closed even when the record is missing.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            return computeCrc(raf, readEndOfCentralDirectory(raf));
        } finally {
            raf.close();
        }
    }

    /**
     * compute the zip file crc.
     *
     * @param raf    opened zip file.
     * @param ecd    end of central directory record.
     * @return the computed crc.
     */
    public static long computeCrc(RandomAccessFile raf, EndOfCentralDirectory ecd)
            throws IOException {
        // The checksum covers only the central directory bytes, read in 16 KiB chunks until size
        // bytes are consumed or the file ends.
        CRC32 crc32 = new CRC32();
        long bytesLeft = ecd.size;
        raf.seek(ecd.offset);
        int read = (int) Math.min(16384L, bytesLeft);
        byte[] buffer = new byte[16384];
        read = raf.read(buffer, 0, read);
        while (read != -1) {
            crc32.update(buffer, 0, read);
            bytesLeft -= read;
            if (bytesLeft == 0) {
                break;
            }
            read = (int) Math.min(16384L, bytesLeft);
            read = raf.read(buffer, 0, read);
        }
        return crc32.getValue();
    }
}
