/*
 * Holds a MediaSource. When called, it ignores its argument and reads the source's timeline. If
 * zzr() returns 1, it fills a new zzlp for index 0 and reads its zzd into a local.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagi;
import com.google.android.gms.internal.ads.zzlp;
import com.google.android.gms.internal.ads.zzlq;

public final class TimelineListener implements zzagi {
    public final MediaSource playlist;

    public TimelineListener(MediaSource playlist, int i) {
        this.playlist = playlist;
    }

    @Override
    public final void zza(Object obj) {
        MediaSource playlist = this.playlist;
        if (playlist.timeline.zzr() == 1) {
            zzlp window = new zzlp();
            Object uid = playlist.timeline.zze(0, window, 0L).zzd;
        }
        zzlq timeline = playlist.timeline;
    }
}
