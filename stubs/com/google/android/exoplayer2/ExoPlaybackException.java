// Stand-in for ExoPlayer's ExoPlaybackException (exoplayer-core is not served), thrown by the library copy TrackSelectorBase: plain.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
