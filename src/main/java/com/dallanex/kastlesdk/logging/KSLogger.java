package com.dallanex.kastlesdk.logging;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Info and Debug Logger Class
 */
public class KSLogger {

    /**
     * @info : Maximum Size of Debug File in Bytes
     */
    private final static int MAX_DEBUG_FILE_SIZE = 1024 * 512;
    /**
     * @info : Maximum Size of Info File in Bytes
     */
    private final static int MAX_INFO_FILE_SIZE = 1024 * 128;
    /**
     * @info : Maximum Size of Logs Buffer in Characters
     */
    private final static int MAX_LOGS_BUFFER_SIZE = 1024 * 4;
    /**
     * @info Information regarding this class
     */
    private final static String TAG = KSLogger.class.getCanonicalName();
    /**
     * @info Required Date Time Parameters
     */
    public static final String DATE_FORMAT = "dd-MMM-yyyy hh:mm:ss.SSS aaa";
    /**
     * SimpleDateFormat is not thread-safe, and this shared instance is used from any thread that
     * logs.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat(DATE_FORMAT);
    /**
     * @info File Name
     */
    private static final String FILE_NAME = "log.txt";
    /**
     * Maps android.util.Log priority constants to the label written in each line; unmapped levels
     * get an empty label.
     */
    private static final ArrayMap<Integer, String> LOG_LEVELS = new ArrayMap<>();

    static {
        LOG_LEVELS.put(Log.DEBUG, "DEBUG");
        LOG_LEVELS.put(Log.ERROR, "ERROR");
        LOG_LEVELS.put(Log.INFO, "INFO");
        LOG_LEVELS.put(Log.WARN, "WARN");
    }

    // Log File
    private static File logFile = null;
    private static StringBuffer LogsBuffer = null;
    private static String FilePath = null;

    /**
     * Function To initialize Logger File Path
     */
    public static void initialize(Context context) {
        // Until this runs, FilePath is null and every write to the file is skipped, dropping the
        // buffered text.
        FilePath = context.getFilesDir() + File.separator + "Acme" + File.separator + "Log";
    }

    /**
     * Static Function to log LogLevel.ERROR logs
     *
     * @param clazz - Class Name
     * @param TAG   - Custom Message TAG to differentiate between different logs
     * @param msg   - Information to be Logged
     */
    public static void e(Class clazz, String TAG, String msg) {
        log(Log.ERROR, clazz, TAG, msg);
    }

    /**
     * Static Function for LogLevel.DEBUG logs (below INFO, so not stored)
     *
     * @param clazz - Class Name
     * @param TAG   - Custom Message TAG to differentiate between different logs
     * @param msg   - Information to be Logged
     */
    public static void d(Class clazz, String TAG, String msg) {
        // Below INFO, so log() returns at once and nothing is buffered or written.
        log(Log.DEBUG, clazz, TAG, msg);
    }

    /**
     * Static Function to log LogLevel.INFO logs
     *
     * @param clazz - Class Name
     * @param TAG   - Custom Message TAG to differentiate between different logs
     * @param msg   - Information to be Logged
     */
    public static void i(Class clazz, String TAG, String msg) {
        log(Log.INFO, clazz, TAG, msg);
    }

    /**
     * Static Function to log LogLevel.WARN logs
     *
     * @param clazz - Class Name
     * @param TAG   - Custom Message TAG to differentiate between different logs
     * @param msg   - Information to be Logged
     */
    public static void w(Class clazz, String TAG, String msg) {
        log(Log.WARN, clazz, TAG, msg);
    }

    /**
     * Static Function to log LogLevel.EXCEPTION(LogLevel.ERROR) logs
     *
     * @param clazz - Class Name
     * @param TAG   - Custom Message TAG to differentiate between different logs
     * @param e     - Exception Object (Exception Info to be Logged)
     */
    public static void exception(Class clazz, String TAG, Exception e) {
        // The full stack trace is stored as the message at ERROR level.
        String exceptionName = Log.getStackTraceString(e);
        log(Log.ERROR, clazz, TAG, exceptionName);
    }

    /**
     * Static Function to store Logs. Logs below INFO level are skipped.
     * This function wraps the Logs with current time of Device and Class Name
     *
     * @param logLevel - Log Level of Msg
     * @param clazz    - Class Name
     * @param TAG      - Custom Message TAG to differentiate between different logs
     * @param msg      - Information to be Logged
     */
    private static void log(int logLevel, Class clazz, String TAG, String msg) {
        // Only INFO, WARN and ERROR are kept, because Log.DEBUG and Log.VERBOSE are numerically
        // lower.
        if (logLevel < Log.INFO) return;

        Calendar cal = Calendar.getInstance();
        String dateString;
        synchronized (FORMAT) {
            dateString = FORMAT.format(cal.getTime());
        }

        String logLevelString = LOG_LEVELS.get(logLevel);
        // Without a class, two spaces precede the colon, e.g. "<date>  : ERROR : tag : msg".
        if (clazz == null)
            storeMessage(dateString + "  : " + (logLevelString != null ? logLevelString : "") + " : " + TAG + " : " + msg);
        else
            storeMessage(dateString + " " + clazz.getName() + " : " + (logLevelString != null ? logLevelString : "") + " : " + TAG + " : " + msg);
    }

    /**
     * Utility Function to Store Log Message in Buffer
     *
     * @param message Message Content
     */
    private static void storeMessage(String message) {
        // Create Log Buffer Instance if Log Buffer is null
        if (LogsBuffer == null) {
            // Double-checked creation so that only one buffer is ever made; the field is not
            // volatile.
            synchronized (KSLogger.class) {
                if (LogsBuffer == null) {
                    LogsBuffer = new StringBuffer();
                }
            }
        }

        // The append and the newline happen under one lock so lines from different threads never
        // interleave.
        synchronized (KSLogger.class) {
            // Logs Are Stored in Buffer
            LogsBuffer.append(message);
            LogsBuffer.append("\n");
        }
        // This check runs outside the lock above; it re-locks before draining.
        saveLogsIfBufferSpaceFull();
    }

    /**
     * Utility Function to Store Buffer Data to File
     * <p>
     * Checks if Logs Buffer Size exceeds the Max Allocated Size
     * and write the data to File asynchronously by invoking Log Writer Thread
     */
    private static void saveLogsIfBufferSpaceFull() {
        // If Buffer Size exceeds max size
        if (LogsBuffer.length() > MAX_LOGS_BUFFER_SIZE) {
            // The length test is outside the lock, so two threads can both enter; the second then
            // drains a short or empty buffer, which writeToFile skips writing.
            synchronized (KSLogger.class) {
                String logsData;

                logsData = LogsBuffer.toString();
                // Clearing under the same lock as the copy means no line is lost or written twice.
                LogsBuffer.setLength(0);

                // Write Accumulated Buffer Data to File
                LogsWriter logsWriter = new LogsWriter(logsData);
                // A new thread per flush; writes are serialized by the LogsWriter lock, but their
                // order is not guaranteed.
                Thread writerThread = new Thread(logsWriter);
                writerThread.start();
            }
        }
    }

    /**
     * Writes the Stored Logs to File Synchronously
     */
    public static void saveLogsSynchronously() {
        // Write the Stored Logs only if Logs Buffer is Instantiated
        if (LogsBuffer != null) {
            synchronized (KSLogger.class) {
                String logsData;

                logsData = LogsBuffer.toString();
                LogsBuffer.setLength(0);

                // Write Accumulated Buffer Data to File
                LogsWriter.writeToFile(logsData, false);
            }
        }
    }

    /**
     * Writes the Stored Logs to File Asynchronously
     */
    public static void saveLogsAsync() {
        // Write the Stored Logs only if Logs Buffer is Instantiated
        if (LogsBuffer != null) {
            synchronized (KSLogger.class) {
                String logsData;

                logsData = LogsBuffer.toString();
                LogsBuffer.setLength(0);

                // Write Accumulated Buffer Data to File
                LogsWriter logsWriter = new LogsWriter(logsData);
                Thread writerThread = new Thread(logsWriter);
                writerThread.start();
            }
        }
    }

    private static class LogsWriter implements Runnable {
        String content;

        LogsWriter(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            writeToFile(content, true);
        }

        /**
         * Function to write Content to file
         *
         * @param contents      Content to be written
         * @param verifyMaxSize Flag to verify the file size limit
         */
        private static void writeToFile(String contents, boolean verifyMaxSize) {
            // A separate lock from the buffer lock, so appending does not wait for file I/O.
            synchronized (LogsWriter.class) {
                // Skip writing when the file path is not initialized
                if (FilePath == null) {
                    // At DEBUG level this is dropped by log() and never recorded.
                    d(null, TAG, "File Path is null. Skip Contents Writing");
                    return;
                }
                OutputStream outputStream = null;
                try {
                    if (logFile == null || !logFile.exists()) {
                        createLogFile();
                    }
                    if (verifyMaxSize) {
                        int contentsSize = contents.length();
                        // Verify Max Size conditions
                        if (logFile != null && ((logFile.length() + contentsSize) >= MAX_INFO_FILE_SIZE)) {
                            d(null, TAG, "Existing File Size max limit reached. Deleting and Creating New File");
                            boolean deleteStatus = logFile.delete();
                            d(null, TAG, "Deletion File Status - " + deleteStatus);

                            // After Deleting old file create a new file for writing contents
                            createLogFile();
                        }
                    }
                    if (logFile != null) {
                        outputStream = new FileOutputStream(logFile, true);
                        // The file is still opened and created for empty contents; only the write
                        // itself is skipped.
                        if (contents != null && contents.length() > 0) {
                            // Uses the platform default charset; sizes are checked in chars, not
                            // bytes.
                            outputStream.write(contents.getBytes());
                        }
                    }
                } catch (IOException error) {
                    Log.e(TAG, "Error in writing in Log File");
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Error in closing Stream");
                        }
                    }
                }
            }
        }

        /**
         * Creates Log File at given Location, if not previously created
         */
        private static void createLogFile() {
            try {
                File baseFolder = new File(FilePath);
                if (!baseFolder.exists()) {
                    // The result is ignored; a failure shows up as an IOException from
                    // createNewFile.
                    baseFolder.mkdirs();
                }
                String logFilePath = FilePath + File.separator + KSLogger.FILE_NAME;
                logFile = new File(logFilePath);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            } catch (IOException error) {
                // Cleared so later writes retry creation instead of using a file that failed to be
                // created.
                logFile = null;
                Log.e(TAG, "Error in writing in Log File " + error.getMessage());
            }
        }
    }
}
