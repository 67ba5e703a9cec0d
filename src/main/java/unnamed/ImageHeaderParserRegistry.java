/*
 * Collects Glide ImageHeaderParser instances in the order they are added. Both methods synchronize
 * on the registry, and getParsers returns the backing list itself rather than a copy.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
  public final List<ImageHeaderParser> parsers = new ArrayList<>();

  public synchronized List<ImageHeaderParser> getParsers() {
    return parsers;
  }

  public synchronized void addParser(ImageHeaderParser parser) {
    parsers.add(parser);
  }
}
