package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * A single-method interface, so a lambda or method reference can implement it.
 */
public interface FormatLabeler {

  /**
   * Returns the corresponding label for the provided {@code format}.
   */
  String getLabel(Format format);

}
