/*
 * Parses a whitespace-separated style string into three ints: marker shape, fill mode and
 * alignment. parse trims and splits the text into a ValueList, then fromValueSets intersects it
 * with four keyword lists. A display keyword overrides any fill or marker keywords. Missing
 * position, fill or marker keywords fall back to defaults.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Set;
import java.util.regex.Pattern;

public final class CaptionStyle2 {

  /**
   * Matches runs of whitespace, so repeated spaces or tabs between keywords yield no empty tokens.
   */
  public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
  public static final ValueList<String> displayValues = ValueList.of("auto", "none");
  public static final ValueList<String> markerValues = ValueList.of("dot", "sesame", "circle");
  public static final ValueList<String> fillValues = ValueList.of("filled", "open");
  public static final ValueList<String> positionValues =
          ValueList.of("after", "before", "outside");

  public final int markerShape;
  public final int fillMode;
  public final int alignment;

  public CaptionStyle2(int markerShape, int fillMode, int alignment) {
    this.markerShape = markerShape;
    this.fillMode = fillMode;
    this.alignment = alignment;
  }

  /**
   * Alignment comes first and is kept on every return path: no position keyword means "outside"
   * and -2, "after" gives 2, "before" gives 1.
   */
  public static CaptionStyle2 fromValueSets(ValueList<String> values) {
    Set<String> positionValuesSet = SetLookup.intersection(positionValues, values);
    String alignmentValue = IterableUtil.getFirst(positionValuesSet, "outside");

    final int alignment;
    switch (alignmentValue) {
      case "after":
        {
          alignment = 2;
          break;
        }
      case "outside":
        {
          alignment = -2;
          break;
        }
      case "before":
      default:
        {
          alignment = 1;
        }
    }

    Set<String> displayValuesSet = SetLookup.intersection(displayValues, values);
    // A display keyword wins over fill and marker keywords: "none dot open" gives markerShape 0
    // and fillMode 0, and "auto" gives markerShape -1.
    if (!displayValuesSet.isEmpty()) {
      String displayValue = displayValuesSet.iterator().next();

      final int markerShape;
      switch (displayValue) {
        case "none":
          {
            markerShape = 0;
            break;
          }
        case "auto":
        default:
          {
            markerShape = -1;
          }
      }
      return new CaptionStyle2(markerShape, 0, alignment);
    }

    Set<String> fillValuesSet = SetLookup.intersection(fillValues, values);

    Set<String> markerValuesSet = SetLookup.intersection(markerValues, values);

    // With no display, fill or marker keyword, the result is markerShape -1 and fillMode 0, for
    // example for "after" alone.
    if (fillValuesSet.isEmpty() && markerValuesSet.isEmpty()) {
      return new CaptionStyle2(-1, 0, alignment);
    }

    // Once either a fill or a marker keyword is present, the other defaults: "open" alone gives
    // fillMode 2 with circle shape 1, and "dot" alone gives shape 2 with filled mode 1.
    String fillValue = IterableUtil.getFirst(fillValuesSet, "filled");

    final int fillMode;
    switch (fillValue) {
      case "open":
        {
          fillMode = 2;
          break;
        }
      case "filled":
      default:
        {
          fillMode = 1;
        }
    }

    String markerValue = IterableUtil.getFirst(markerValuesSet, "circle");

    final int markerShape;
    switch (markerValue) {
      case "circle":
      default:
        {
          markerShape = 1;
          break;
        }
      case "sesame":
        {
          markerShape = 3;
          break;
        }
      case "dot":
        {
          markerShape = 2;
        }
    }

    return new CaptionStyle2(markerShape, fillMode, alignment);
  }

  /**
   * Null or blank input returns null rather than a default style.
   */
  public static CaptionStyle2 parse(String cssStyleString) {
    if (cssStyleString == null) {
      return null;
    }
    String trimmedStyle = cssStyleString.trim();
    if (trimmedStyle.isEmpty()) {
      return null;
    }
    String[] styles = TextUtils.split(trimmedStyle, WHITESPACE_PATTERN);
    ValueList<String> valueList = ValueList.copyOf(styles);

    return fromValueSets(valueList);
  }
}
