/*
 * Reads total RAM from the first line of /proc/meminfo and returns it in kB, or 0 when the file
 * can't be read.
 */
package app.storage;

import com.lorsatia.app.framework.utils.LogHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class MemInfo {

  public static long getTotalMemory() {
    BufferedReader reader = null;
    String line = null;
    long total = 0;

    try {
      // Uses an 8-character buffer, since only one line is read.
      reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), Charset.forName("UTF-8")), 8);
      String firstLine = reader.readLine();
      if (firstLine != null) {
        line = firstLine;
      }

      // line = "MemTotal: 1408940 kB"
      if (line != null) {
        // Takes the text between ':' and the first 'k' and trims it: "MemTotal: 1408940 kB" gives
        // 1408940.
        total = Integer.parseInt(line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim());
      }
    } catch (IOException e) {
      LogHelper.logError(e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          LogHelper.logError(e);
        }
      }
    }
    return total;
  }
}
