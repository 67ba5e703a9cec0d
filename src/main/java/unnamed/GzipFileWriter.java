package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Class to store entries to files, gzipped */
public class GzipFileWriter {

  /**
   * Save entries to files in folder
   * @param cacheDir A folder to save the entries
   * @param sources  List of entries to save
   */
  public static void saveEntries(File cacheDir, List<ResourceSource> sources) {
    // Each source is written to cacheDir under its cache key. A null stream or an IOException
    // skips only that source, and the stream is closed either way.
    for (ResourceSource source : sources) {
      InputStream is = null;
      try {
        is = source.openStream();
        if (is != null) {
          gzipToFile(is, new File(cacheDir, source.getCacheKey()));
        }
      } catch (IOException ex) {
        // skip this entry
      } finally {
        IoUtils.closeQuietly(is);
      }
    }
  }

  public static void gzipToFile(InputStream in, File target) throws IOException {
    // A null input creates no file.
    if (in == null) return;
    byte [] buf = new byte[8192];
    int len;
    GZIPOutputStream gzout = null;
    try {
      gzout = new GZIPOutputStream(new FileOutputStream(target));
      // read returns -1 at end of stream, which ends the loop.
      while ((len = in.read(buf)) > 0) {
        gzout.write(buf, 0, len);
      }
      // Writes the gzip trailer. Without it the file cannot be fully decompressed.
      gzout.finish();
    } finally {
      IoUtils.closeQuietly(gzout);
    }
  }

}
