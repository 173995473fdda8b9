/*
 * A Timber tree that appends each log message, prefixed with an ISO-style timestamp, to the file
 * "temp_logs" in the given directory, which LogReader later reads back.
 */
package co.rallaro.sdk.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {

  public static final String TEMP_LOGS_FILENAME = "temp_logs";
  private String dir;
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

  FileLoggingTree(String dir) {
    this.dir = dir;
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable t) {

    try {
      // The file is reopened in append mode on every call, so nothing stays open between messages.
      File logFile = new File(dir + "/" + TEMP_LOGS_FILENAME);
      FileOutputStream fOut = new FileOutputStream(logFile, true);
      BufferedOutputStream osw = new BufferedOutputStream(fOut);
      // Only the timestamp and the message are written. Priority, tag and throwable are dropped.
      osw.write(String.format(Locale.US, "%s %s%s", sdf.format(new Date()), message, System.getProperty("line.separator")).getBytes());
      osw.close();

    } catch (Exception e) {
      Log.e("FileLoggingTree", "Error while logging into file : " + e);
    }
  }
}
