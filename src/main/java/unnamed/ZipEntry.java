/*
 * Value object for one zip entry: name, size, compression method, partial and end-of-archive
 * flags, and raw header bytes. Its fields are public and mutable. equals, hashCode and toString
 * cover all six fields, with headerBytes compared and hashed by content.
 */
package unnamed;

import java.util.Arrays;
import java.util.zip.ZipOutputStream;

public final class ZipEntry {
    public String name;
    public int compressionMethod;
    public boolean isPartial;
    public boolean isEndOfArchive;
    public byte[] headerBytes;

    public long size;

    public static ZipEntry create(
            String name,
            long size,
            int compressionMethod,
            boolean isPartial,
            byte[] headerBytes,
            boolean isEndOfArchive) {
        // create takes headerBytes before isEndOfArchive while the constructor takes them the
        // other way round, so the two are swapped here.
        return new ZipEntry(name, size, compressionMethod, isPartial, isEndOfArchive, headerBytes);
    }

    /**
     * Returns whether this entry marks the end of the archive.
     */
    public boolean isEndOfArchive() {
        return isEndOfArchive;
    }

    /**
     * Returns the name of this entry.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the method used to compress this entry.
     */
    public int getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * Returns true if this entry is a directory, meaning its name ends in '/'.
     */
    public final boolean isDirectory() {
        // A null name counts as not a directory rather than throwing.
        if (getName() == null) {
            return false;
        }
        return getName().endsWith("/");
    }

    public ZipEntry() {
    }


    public ZipEntry(String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
        this();
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ZipEntry) {
            ZipEntry that = (ZipEntry) o;
            // Names are compared null-safely; the other fields are read through the other entry's
            // getters.
            return ((this.name == null) ? (that.getName() == null) : this.name.equals(that.getName()))
                    && this.size == that.getSize()
                    && this.compressionMethod == that.getCompressionMethod()
                    && this.isPartial == that.isPartial()
                    && this.isEndOfArchive == that.isEndOfArchive()
                    && Arrays.equals(this.headerBytes, (o instanceof ZipEntry) ? ((ZipEntry) o).headerBytes : that.getHeaderBytes());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field is folded in by multiplying by 1000003 and XORing. Because the fields are
        // mutable, changing one while the entry sits in a hash-based collection changes its hash.
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        // The long size is reduced to an int by XORing its upper and lower 32 bits.
        h ^= (int) ((size >>> 32) ^ size);
        h *= 1000003;
        h ^= compressionMethod;
        h *= 1000003;
        // 1231 and 1237 are what Boolean.hashCode returns for true and false.
        h ^= (true == isPartial) ? 1231 : 1237;
        h *= 1000003;
        h ^= (true == isEndOfArchive) ? 1231 : 1237;
        h *= 1000003;
        h ^= Arrays.hashCode(headerBytes);
        return h;
    }

    /**
     * Returns true if this entry contains partial data.
     */
    public boolean isPartial() {
        return isPartial;
    }

    /**
     * Returns true only if this entry is stored without any compression.
     */
    public final boolean isStored() {
        // ZipOutputStream.STORED means no compression; any other method, including DEFLATED, gives
        // false.
        return getCompressionMethod() == ZipOutputStream.STORED;
    }


    public long getSize() {
        return size;
    }

    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    @Override
    public String toString() {
        String entryName = name;
        long entrySize = size;
        int method = compressionMethod;
        boolean partial = isPartial;
        boolean endOfArchive = isEndOfArchive;
        String header = Arrays.toString(headerBytes);
        int nameLength = String.valueOf(entryName).length();
        int headerLength = String.valueOf(header).length();
        // The 126 covers the fixed labels plus the longest long, int and boolean texts.
        // String.valueOf measures a null name or header as "null", which matches what is appended.
        StringBuilder builder = new StringBuilder(nameLength + 126 + headerLength);
        builder.append("ZipEntry{name=").append(entryName).append(", size=").append(entrySize).append(", compressionMethod=").append(method).append(", isPartial=").append(partial).append(", isEndOfArchive=").append(endOfArchive).append(", headerBytes=").append(header).append("}");
        return builder.toString();

    }
}
