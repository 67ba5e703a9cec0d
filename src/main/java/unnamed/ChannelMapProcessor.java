/*
 * Reorders or drops short audio samples per frame according to a channel index map. setChannelMap
 * stores a pending map. zzk checks that map against the input format, and zzm then makes it the
 * active map. zzc builds each output frame by picking the mapped samples from the input frame, and
 * zzn clears both maps.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzmf;
import com.google.android.gms.internal.ads.zzmg;
import com.google.android.gms.internal.ads.zznf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ChannelMapProcessor extends zznf {
    public int[] channelMap;
    public int[] activeChannelMap;

    @Override
    public final void zzc(ByteBuffer byteBuffer) {
        int[] map = this.activeChannelMap;
        // The active map is only set by zzm, so zzm must run before zzc.
        Objects.requireNonNull(map);
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        // Output bytes are input frames times zzc.zze; e.g. 40 input bytes with zzb.zze 8 and
        // zzc.zze 4 give 5 frames and 20 bytes.
        int outputSize = ((limit - position) / zzb.zze) * zzc.zze;
        ByteBuffer output = zzi(outputSize);
        // Copy the mapped 16-bit samples of each input frame into the output frame
        while (position < limit) {
            for (int channel : map) {
                // channel + channel is the byte offset of a 2-byte sample in the frame, so channel
                // 3 reads at position + 6.
                output.putShort(byteBuffer.getShort(position + (channel + channel)));
            }
            position += zzb.zze;
        }
        ((Buffer) byteBuffer).position(limit);
        ((Buffer) output).flip();
    }

    public final void setChannelMap(int[] channelMap) {
        this.channelMap = channelMap;
    }

    @Override
    public final zzmf zzk(zzmf format) throws zzmg {
        // Returns zzmf.zza when there is no map or the map is the identity, and throws for any
        // index not below zzc. E.g. {1,0} over 2 channels returns a new 2-channel format, while
        // {0,1,2} over 2 channels throws at index 2.
        int[] map = this.channelMap;
        if (map == null) {
            return zzmf.zza;
        }
        if (format.zzd == 2) {
            boolean changed = format.zzc != map.length;
            int i = 0;
            while (i < map.length) {
                int channel = map[i];
                if (channel < format.zzc) {
                    changed |= channel != i;
                    i++;
                } else {
                    
                    throw new zzmg(format);
                }
            }
            if (changed) {
                return new zzmf(format.zzb, map.length, 2);
            }
            return zzmf.zza;
        }
        
        throw new zzmg(format);
    }

    @Override
    public final void zzm() {
        this.activeChannelMap = this.channelMap;
    }

    @Override
    public final void zzn() {
        this.activeChannelMap = null;
        this.channelMap = null;
    }
}
