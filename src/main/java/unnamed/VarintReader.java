/*
 * Reads variable-length integers from zzalt input, where the highest set bit of the first byte
 * gives the total length of 1 to 8 bytes. state and length survive between readVarint calls. If
 * reading the remaining bytes throws, a retry reuses the first byte already read instead of
 * consuming another.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzalt;

import java.io.IOException;

public final class VarintReader {
   // The position of the first set bit in the first byte gives the varint length
   public static final long[] MASKS = new long[]{128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
   /**
    * Holds the bytes of the varint in progress; 8 bytes fits the longest possible length.
    */
   public final byte[] scratch = new byte[8];
   // 0: no first byte read yet, 1: first byte read and length known
   public int state;
   public int length;

   /**
    * Assembles the value big-endian. For example, bytes 64 and 5 with length 2 and removeMask give
    * (64 & ~64) = 0, then (0 << 8) | 5 = 5; without removeMask the result is 16389.
    */
   public static long readLong(byte[] bytes, int length, boolean removeMask) {
      long value = (long)bytes[0] & 255L;
      if (removeMask) {
         value &= ~MASKS[length - 1];
      }

      for(int i = 1; i < length; ++i) {
         value = value << 8 | (long)bytes[i] & 255L;
      }

      return value;
   }

   /**
    * Returns the 1-based position of the highest set bit among the low 8 bits. For example, 32
    * gives 3, and a zero byte gives -1.
    */
   public static int parseLength(int firstByte) {
      for(int i = 0; i < 8; ++i) {
         if ((MASKS[i] & (long)firstByte) != 0L) {
            return i + 1;
         }
      }

      return -1;
   }

   /**
    * Returns -1 when zzb reports no first byte, which the input is allowed to do only when
    * allowEndOfInput is true. Returns -2 when the encoded length exceeds maxLength; otherwise it
    * returns the decoded value.
    */
   public final long readVarint(zzalt input, boolean allowEndOfInput, boolean removeMask, int maxLength) throws IOException, InterruptedException {
      if (this.state == 0) {
         if (!input.zzb(this.scratch, 0, 1, allowEndOfInput)) {
            return -1L;
         }

         this.length = parseLength(this.scratch[0] & 255);
         if (this.length == -1) {
            throw new IllegalStateException("No valid varint length mask found");
         }

         this.state = 1;
      }

      // An over-long varint returns -2 with its first byte already consumed and the rest unread,
      // and state is cleared so the next call starts at a new first byte.
      if (this.length > maxLength) {
         this.state = 0;
         return -2L;
      } else {
         if (this.length != 1) {
            input.zzb(this.scratch, 1, this.length - 1, false);
         }

         this.state = 0;
         return readLong(this.scratch, this.length, removeMask);
      }
   }

   public final int getLength() {
      return this.length;
   }

   public final void reset() {
      this.state = 0;
      this.length = 0;
   }
}
