/*
 * Small stream helpers: closing without errors, reading an asset or a reader into one string,
 * writing a string and then closing, and finding an external cache directory.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import com.lorsatia.app.framework.utils.LogHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

public class IoUtils {

  public static void closeQuietly(Closeable closeable) {
    try {
      // Null is ignored and an IOException from close is swallowed.
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      // do nothing
    }
  }

  public static File getExternalCacheDir(final Context context) {
    File cacheDir = context.getExternalCacheDir();
    // When the platform gives no external cache directory, builds the path under external storage;
    // the directory is not created here.
    if (cacheDir == null) {
      final File externalDir = Environment.getExternalStorageDirectory();
      final String cacheDirPath = "/android/data/" + context.getPackageName() + "/cache";
      cacheDir = new File(externalDir, cacheDirPath);
    }
    return cacheDir;
  }

  public static String readAsset(Context context, String fileName) {
    BufferedReader reader = null;
    InputStream is = null;
    try {
      is = context.getResources().getAssets().open(fileName);
      final StringBuilder buf = new StringBuilder();
      reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      String str;
      while ((str = reader.readLine()) != null) {
        // readLine strips line breaks, so the result has no newlines: lines "a" and "b" give "ab".
        buf.append(str);
      }
      return buf.toString();
    } catch (IOException e) {
      // An I/O failure becomes an unchecked exception that names the asset.
      throw new RuntimeException("Cannot load asset file." + fileName);
    } finally {
      closeQuietly(reader);
      closeQuietly(is);
    }
  }

  public static String readAll(Reader source) {
    final StringBuilder builder = new StringBuilder();

    // A null reader gives an empty string.
    if (source != null) {
      BufferedReader reader = null;

      try {
        reader = new BufferedReader(source);
        String str;
        while ((str = reader.readLine()) != null) {
          builder.append(str);
        }
      } catch (IOException e) {
        // On a read error, the text read so far is returned.
        LogHelper.logError(e);
      } finally {
        // The source is closed in every case, so the caller must not reuse it.
        closeQuietly(source);
        closeQuietly(reader);
      }
    }

    return builder.toString();
  }

  public static void writeQuietly(Writer writer, String content) {
    if (writer != null) {
      try {
        writer.write(content);
      } catch (IOException e) {
        LogHelper.logError(e);
      } finally {
        // The writer is closed even after a failed write, and a null writer does nothing.
        closeQuietly(writer);
      }
    }
  }
}
