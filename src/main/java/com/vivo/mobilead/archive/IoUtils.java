/*
 * Provides file helpers: one shared charset resolved when the class loads, which LineReader
 * requires; recursive emptying of a directory; and closing a resource while ignoring checked
 * failures.
 */
package com.vivo.mobilead.archive;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

  /**
   * Resolved during class initialization, so an unsupported name makes loading this class fail.
   */
  public static final Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 114));

  static {
    Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 188));
  }

  /**
   * Depth-first: a subdirectory is emptied before its own delete. The directory itself is kept,
   * and the first failure throws, leaving later entries in place.
   */
  public static void deleteContents(File directory) throws IOException {
    File[] files = directory.listFiles();
    // listFiles returns null when the path is not a readable directory.
    if (files == null) {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 84) + directory);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        deleteContents(file);
      }
      if (!file.delete()) {
        throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 84) + file);
      }
    }
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
        throw rethrown;
      } catch (Exception ignored) {
      }
    }
  }
}
