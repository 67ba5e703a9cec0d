// Stand-in for ExoPlayer's TrackGroup (exoplayer-core is not served), named by the library copies in unnamed/: plain.
package com.google.android.exoplayer2.source;

public class TrackGroup {
}
