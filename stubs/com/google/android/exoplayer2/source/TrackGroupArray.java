// Stand-in for ExoPlayer's TrackGroupArray (exoplayer-core is not served), named by the library copy TrackSelectorBase: plain.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
