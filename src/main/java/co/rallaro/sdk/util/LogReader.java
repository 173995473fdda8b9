/*
 * Builds a log file for sharing from the temp_logs file written by FileLoggingTree. It can first
 * append a presence text to that file, and then either returns the temp file itself or gzips it
 * into a timestamped file under the reports folder on external storage.
 */
package co.rallaro.sdk.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import timber.log.Timber;

public class LogReader {

  public static final String REPORTS_DIR = "reports";
  /**
   * Expands to external storage root, reports folder and timestamp, for example ".../reports/Proxy
   * Android - <timestamp>.txt.gz".
   */
  private static final String LOGS_FILENAME = "%s/%s/Proxy Android - %s.txt.gz";


  public static File getLogsFile(String dir, String presence, boolean compress) {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    String timeNowString = sdf.format(new Date());
    File reportsDir = new File(Environment.getExternalStorageDirectory() + "/" + REPORTS_DIR);
    // mkdir also returns false when the folder already exists, so this only warns.
    boolean reportsDirExists = reportsDir.mkdir();
    if (!reportsDirExists) {
      Timber.w("Unable to create reports directory on external storage directory (probably already exists)");
    }

    File zippedLogFile = new File(String.format(Locale.US, LOGS_FILENAME, Environment.getExternalStorageDirectory(), REPORTS_DIR, timeNowString));
    File logFile = new File(dir + "/" + FileLoggingTree.TEMP_LOGS_FILENAME);
    // Callers must handle null when nothing has been logged yet.
    if (!logFile.exists()) {
      Timber.w("No logs file found at %s", dir + "/" + FileLoggingTree.TEMP_LOGS_FILENAME);
      return null;
    }

    // The presence text is appended to the live temp file for good, so later calls include it
    // again.
    if (presence != null) {
      // write presence right into the temp_logs_file
      try {
        FileOutputStream fOut = new FileOutputStream(logFile, true);
        BufferedOutputStream osw = new BufferedOutputStream(fOut);
        osw.write(presence.getBytes());
        osw.close();
        fOut.close();

      } catch (IOException e) {
        Timber.e(new IOException(e), "Error while writing presence info into file: %s", e.toString());
      }
    }

    if (compress) {
      try {

        FileInputStream inputStream = new FileInputStream(logFile);
        // The millisecond timestamp normally makes a new name, so append mode usually starts from
        // an empty file.
        FileOutputStream fOut = new FileOutputStream(zippedLogFile, true);
        GZIPOutputStream osw = new GZIPOutputStream(fOut);

        int len;
        byte buf[] = new byte[1024];
        while ((len = inputStream.read(buf)) != -1) {
          osw.write(buf, 0, len);
        }

        osw.close();
        fOut.close();
        inputStream.close();

      } catch (IOException e) {
        Timber.e(new IOException(e), "Error while logging into file: %s", e.toString());
      }
      // This path is returned even when compression threw, so the file may be partial or absent.
      return zippedLogFile;

    } else {
      // This returns the live temp file itself, which FileLoggingTree keeps appending to.
      return logFile;
    }
  }
}
