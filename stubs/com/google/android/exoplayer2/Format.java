// Stand-in for ExoPlayer's Format (exoplayer-core is not served), named by the library copies in unnamed/: plain.
package com.google.android.exoplayer2;

public class Format {
}
