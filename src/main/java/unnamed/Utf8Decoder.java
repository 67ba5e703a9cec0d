/*
 * Turns one UTF-8 sequence, held as signed Java bytes, into UTF-16 chars written at a given array
 * index. Callers pick a decoder by testing isAscii, isTwoByteLead, then isThreeByteLead in that
 * order, since each test is a signed upper bound. Invalid input throws the zzfyy from oOoOooo.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfyy;

/**
 * UTF-8 decoder helpers.
 */
public final class Utf8Decoder {
    public static boolean isThreeByteLead(byte b) {
        return b < -16;
    }

    /**
     * Rejects overlong forms after E0 and surrogates after ED; E2 82 AC yields 0x20AC.
     */
    public static void decodeThreeByte(byte b, byte b2, byte b3, char[] cArr, int i) throws zzfyy {
        if (!isNotContinuation(b2)) {
            if (b == -32 && b2 < -96) {
                throw zzfyy.oOoOooo();
            }
            if (b == -19 && b2 >= -96) {
                throw zzfyy.oOoOooo();
            }
            if (!isNotContinuation(b3)) {
                cArr[i] = (char) (((b & 15) << 12) | ((b2 & 63) << 6) | (b3 & 63));
                return;
            }
        }
        throw zzfyy.oOoOooo();
    }

    public static void decodeTwoByte(byte b, byte b2, char[] cArr, int i) throws zzfyy {
        if (b >= -62 && !isNotContinuation(b2)) {
            cArr[i] = (char) (((b & 31) << 6) | (b2 & 63));
        } else {
            throw zzfyy.oOoOooo();
        }
    }

    public static boolean isTwoByteLead(byte b) {
        return b < -32;
    }

    public static boolean isNotContinuation(byte b) {
        return b > -65;
    }

    public static void decodeFourByte(byte b, byte b2, byte b3, byte b4, char[] cArr, int i) throws zzfyy {
        // The shift test rejects overlong forms after F0 and code points above U+10FFFF; U+1F600
        // then splits into D83D and DE00.
        if (isNotContinuation(b2) || (((b << 28) + (b2 + 112)) >> 30) != 0 || isNotContinuation(b3) || isNotContinuation(b4)) {
            throw zzfyy.oOoOooo();
        }
        int i2 = ((b & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6) | (b4 & 63);
        cArr[i] = (char) ((i2 >>> 10) + 55232);
        cArr[i + 1] = (char) ((i2 & 1023) + 56320);
    }

    public static boolean isAscii(byte b) {
        return b >= 0;
    }
}
