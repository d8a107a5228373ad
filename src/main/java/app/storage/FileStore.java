/*
 * Reads and writes one private app file through UTF-8 character streams, and writes any object to
 * a named private file as Gson JSON.
 */
package app.storage;

import android.content.Context;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LogHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class FileStore {

  private Context context;
  private String fileName;

  public FileStore(Context context, String fileName) {
    this.fileName = fileName;
    // Keeps only the application context, not the Context passed in.
    this.context = context.getApplicationContext();
  }

  public static boolean writeJson(Context context, String path, Object data) {
    // MODE_PRIVATE replaces any existing content. The method returns true after a full write, and
    // false after logging any I/O failure.
    try (FileOutputStream out = context.openFileOutput(path, Context.MODE_PRIVATE);
         OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8")) {
      writer.write(Json2ObjectHelper.getGson().toJson(data));
      writer.flush();
      return true;
    } catch (FileNotFoundException e) {
      LogHelper.logError(e);
    } catch (IOException e) {
      LogHelper.logError(e);
    }
    return false;
  }

  public void deleteFile() {
    if (!context.deleteFile(fileName)) {
      LogHelper.logError(new Exception("failed to delete " + fileName));
    }
  }

  public Reader openReader() {
    try {
      FileInputStream in = context.openFileInput(fileName);
      // Returns null when the file does not exist. The caller closes the reader, for example
      // through IoUtils.readAll, which also accepts null.
      return new InputStreamReader(in, Charset.forName("UTF-8"));
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  public Writer openWriter() {
    try {
      // Returns null if the file cannot be opened; otherwise the caller must close the writer.
      FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      return new OutputStreamWriter(out, Charset.forName("UTF-8"));
    } catch (FileNotFoundException e) {
      return null;
    }
  }
}
