/*
 * Parses a RIFF stream header into a WavHeader and returns null when the stream does not match. It
 * checks the first chunk id and a 4-byte form value against fixed constants. It then skips chunks
 * until the chunk id it needs is found. Finally it reads six fields from 16 bytes, plus any
 * trailing bytes of that chunk.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.ads.zzafs;
import com.google.android.gms.internal.ads.zzahd;
import com.google.android.gms.internal.ads.zzaht;
import com.google.android.gms.internal.ads.zzpo;
import com.google.android.gms.internal.ads.zzps;

import java.io.IOException;

public final class WavHeaderReader {
    public static WavHeader peek(zzps input) throws IOException {
        zzahd scratch = new zzahd(16);
        // The stream must start with a RIFF chunk.
        if (ChunkHeader.peek(input, scratch).id != 1380533830) {
            return null;
        }
        byte[] data = scratch.zzi();
        // The input must be a zzpo, or the cast throws ClassCastException; every later read and
        // skip goes through it.
        zzpo peekableInput = (zzpo) input;
        peekableInput.zzh(data, 0, 4, false);
        // scratch.zzh(0) is called before each decode of bytes just loaded into the scratch array.
        scratch.zzh(0);
        int riffFormat = scratch.zzv();
        if (riffFormat != 1463899717) {
            int length = String.valueOf(riffFormat).length();
            StringBuilder sb = new StringBuilder(length + 36);
            sb.append("Unsupported RIFF format: ");
            sb.append(riffFormat);
            Log.e("WavHeaderReader", sb.toString());
            return null;
        }
        // Skip chunks until the format chunk is reached.
        ChunkHeader chunkHeader = ChunkHeader.peek(input, scratch);
        while (chunkHeader.id != 1718449184) {
            // Each skipped chunk's size is cast to int before it is passed to zzj.
            int size = (int) chunkHeader.size;
            peekableInput.zzj(size, false);
            chunkHeader = ChunkHeader.peek(input, scratch);
        }
        zzafs.zzd(chunkHeader.size >= 16);
        peekableInput.zzh(scratch.zzi(), 0, 16, false);
        scratch.zzh(0);
        int formatType = scratch.zzp();
        int numChannels = scratch.zzp();
        int sampleRate = scratch.zzC();
        int averageBytesPerSecond = scratch.zzC();
        int blockSize = scratch.zzp();
        int bitsPerSample = scratch.zzp();
        // Counts the bytes past the first 16: a size of 18 leaves 2 extra bytes, and a size of 16
        // keeps extraData at zzaht.zzf.
        int extraDataSize = ((int) chunkHeader.size) - 16;
        byte[] extraData = zzaht.zzf;
        if (extraDataSize > 0) {
            extraData = new byte[extraDataSize];
            peekableInput.zzh(extraData, 0, extraDataSize, false);
        }
        return new WavHeader(formatType, numChannels, sampleRate, averageBytesPerSecond, blockSize, bitsPerSample, extraData);
    }
}
