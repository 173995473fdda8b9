/*
 * Static level methods format each message with a timestamp, level, thread and calling frame,
 * print it to standard output and, once an instance exists, post it to a background handler
 * thread. On that thread each message is both buffered as a line for the current log file and
 * queued for CloudWatch Logs. Queued entries go up in time-sorted batches of up to twenty, either
 * when twenty are waiting or when thirty seconds pass with no new message. finishSend then drops
 * the sent prefix of the queue and reschedules the next check. Uploads need configure to be called
 * and ensureLogStream to find or create the stream first.
 */
package com.norvevik.mobileaccesscore;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsResult;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.LogStream;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
  * Log messages to the file system first, then to AWS cloudwatch logs.
  */
public class OpenpathLogging {

    /**
     * Log group shared by ensureLogStream and BatchSendTask; both must name the same group for
     * uploads to land in the stream that was checked.
     */
    private static String logGroupName = "/op/titanium";
    /**
     * formatMessage skips stack frames of this class to find the caller's frame.
     */
    private static String loggerClassName = OpenpathLogging.class.getName();

    // Max number of logs to send in each batch.
    private static int maxBatchSize = 20;

    // Flush after this long in milliseconds.
    private static int flushIntervalMillis = 30000;

    /**
     * Cap on logQueue; addEntry drops the oldest entry to stay at it, but only while no batch is
     * in flight.
     */
    static int maxPendingLogs = 1000;

    // All logs are written to file, but only logs at or above this level are sent to cloudwatch.
    private static int minLevel = LogLevel.INFO.value;

    /**
     * Set by the constructor and cleared by stop; while it is null, log only prints to standard
     * output.
     */
    private static OpenpathLogging instance = null;

    /**
     * Entries waiting for upload, oldest first; while sending, the first pendingCount slots are
     * the batch in flight.
     */
    private ArrayList<LogEntry> logQueue;
    private Handler handler;
    private HandlerThread handlerThread;
    private AmazonCloudWatchLogsClient cloudWatchClient;
    private String streamPrefix;
    private int deviceId;
    /**
     * Passed with each PutLogEvents call and replaced by the response, or by the expected token
     * when the service rejects it.
     */
    private String sequenceToken;
    /**
     * True from the moment trySend builds a batch until finishSend runs.
     */
    private boolean sending;
    private boolean configured;
    private FileWriter logWriter;
    private boolean fileReady;
    private OpenpathForegroundService service;
    private ArrayList<String> pendingFileLines;
    private boolean streamReady;

    /**
     * Number of queue slots scanned into the current batch; finishSend removes exactly this many
     * from the front after a success.
     */
    private int pendingCount = 0;
    /**
     * Time of the newest enqueued entry; trySend flushes a partial batch once this is more than
     * flushIntervalMillis old.
     */
    private long lastLogTime = 0;

    private KpiTracker storage;

    Thread writerThread;
    boolean running;

    /**
     * The handler must exist before openLogFile runs, because openLogFile's own v and e calls go
     * through enqueue and post to it.
     */
    OpenpathLogging(OpenpathForegroundService service) {
        instance = this;

        this.service = service;
        storage = KpiTracker.getInstance();

        logQueue = new ArrayList<>();
        handlerThread = new HandlerThread("logging", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        openLogFile();
    }

    /**
     * Each level method formats the message with its caller's location before passing it to log.
     */
    public static void s(String message) {
        log(formatMessage(LogLevel.SEVERE, message, null), LogLevel.SEVERE);
    }

    public static void v(String message) {
        log(formatMessage(LogLevel.VERBOSE, message, null), LogLevel.VERBOSE);
    }

    public static void w(String message) {
        log(formatMessage(LogLevel.WARNING, message, null), LogLevel.WARNING);
    }

    /**
     * Try to flush pending logs to cloudwatch.
     */
    private synchronized void trySend() {
        // Sends only when there is something queued and either a full batch waits or the flush
        // interval has passed. With 5 entries and a last log 10 s ago it reschedules; with 20
        // entries it sends at once.
        if (logQueue.size() > 0 &&
                (logQueue.size() >= maxBatchSize || System.currentTimeMillis() - lastLogTime > flushIntervalMillis) &&
                !sending && configured && service.canSendLogs()) {
            sending = true;

            // The loop counts every scanned slot, so finishSend removes the same prefix. With 35
            // queued entries, 20 are batched and pendingCount ends at 20.
            int max = logQueue.size();
            ArrayList<LogEntry> batch = new ArrayList<>();
            pendingCount = 0;
            for (; pendingCount < max && pendingCount < maxBatchSize; pendingCount++) {
                LogEntry log = logQueue.get(pendingCount);
                if (log != null) {
                    batch.add(log);
                }
            }

            // CloudWatch Logs requires the events in one PutLogEvents call to be in chronological
            // order.
            Collections.sort(batch, (lhs, rhs) -> compareByTime(lhs, rhs));

            sendBatch(batch);
        } else {
            // Rescheduling here is what makes a partial batch go out after a quiet period.
            scheduleFlush();
        }
    }

    /**
     * Drains every buffered line into one string and writes it in a single call. Lines are removed
     * even when the writer is null, so they are discarded in that case.
     */
    final synchronized void flushToFile() {
        if (pendingFileLines.size() > 0) {
            storage.recordWriteLogFile();
            String s = "";
            try {
                while (pendingFileLines.size() > 0) {
                    s += pendingFileLines.remove(0);
                }
                if (logWriter != null) {
                    logWriter.write(s);
                    logWriter.flush();
                }
            } catch (IOException ex) {
                // This error is itself enqueued and will be written on a later flush.
                e("error flushing logs", ex);
            }
        }
    }

    /**
     * Make sure there's a log stream set up, before we attempt writing log entries to it.
     */
    private void ensureLogStream() {
        try {
            // For prefix "a:b" and device 7 this gives "a/b/mobile/7". BatchSendTask builds the
            // same name and must stay in step with this.
            String streamName = streamPrefix.replace(":", "/") + "/mobile/" + deviceId;
            DescribeLogStreamsRequest describeRequest = new DescribeLogStreamsRequest(logGroupName)
                    .withLogStreamNamePrefix(streamName);
            // A prefix search can also return names such as ".../mobile/70", so only an exact name
            // match counts.
            DescribeLogStreamsResult streams = cloudWatchClient.describeLogStreams(describeRequest);
            boolean exists = false;
            for (LogStream logStream : streams.getLogStreams()) {
                if (logStream.getLogStreamName().equals(streamName)) {
                    exists = true;
                }
            }

            if (exists) {
                sequenceToken = streams.getNextToken();
                v("log stream " + streamName + " exists");
                streamReady = true;
            } else {
                v("log stream " + streamName + " doesn't exist");
                CreateLogStreamRequest createRequest = new CreateLogStreamRequest(logGroupName, streamName);
                cloudWatchClient.createLogStream(createRequest);
                v("log stream " + streamName + " created");
                streamReady = true;
            }
        } catch (AmazonClientException ex) {
            // On failure streamReady stays false, so every batch finishes unsuccessfully and
            // entries stay queued up to the cap.
            e("error updating cloudwatch credentials", ex);
        }
    }

    /**
     * Try message send if messages haven't been flushed in some time.
     */
    final private synchronized void scheduleFlush() {
        // Removing first keeps at most one delayed flush pending; each call pushes it a full
        // interval out.
        handler.removeCallbacks(flushRunnable);
        handler.postDelayed(flushRunnable, flushIntervalMillis);
    }

    /**
     * Runs trySend on the handler thread when the delay expires.
     */
    private Runnable flushRunnable = () -> trySend();

    @SuppressLint("SdCardPath")
    private void openLogFile() {
        // The guard makes file setup and the writer thread start happen once per instance.
        if (!fileReady) {
            String path = service.getExternalFilesDir(null).getPath() + "/";
            long ts = System.currentTimeMillis();
            // The millisecond timestamp in the name is parsed back by the rotation loop and by
            // readZippedLogFiles.
            String filename = "log-" + ts + ".txt";

            try {
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                // Counts every entry in the directory and deletes the log file with the smallest
                // timestamp until fewer than five remain. The loop stops at the first failed
                // delete so it cannot spin forever.
                while (f.listFiles() != null && f.listFiles().length >= 5) {
                    Date oldest = null;
                    String oldestFilename = "";
                    String[] filenames = f.list();
                    for (String fn: filenames) {
                        if (fn.startsWith("log-")) {
                            // For "log-1234.txt", removing ".txt" and splitting on "-" yields 1234
                            // as the creation time in milliseconds.
                            Date fd = new Date(Long.parseLong(fn.replace(".txt", "").split("-")[1]));
                            if (oldestFilename.isEmpty() || fd.before(oldest)) {
                                oldestFilename = fn;
                                oldest = fd;
                            }
                        }
                    }
                    v("deleting old log file " + path + oldestFilename);
                    if (!new File(path + oldestFilename).delete()) {
                        e("error deleting old log file " + oldestFilename);
                        break;
                    }
                }

                v("opening new log file " + path + filename);
                // Opened in append mode; flushToFile writes to this writer.
                logWriter = new FileWriter(path + filename, true);
            } catch (IOException ex) {
                e("error setting up log file", ex);
            }
            // These are set even if the writer failed to open. Lines are still buffered, and
            // flushToFile then discards them without writing.
            pendingFileLines = new ArrayList<>();
            fileReady = true;

            // running is cleared by stop before it interrupts this thread.
            running = true;
            writerThread = new Thread(writerRunnable);
            writerThread.start();
        }
    }

    /**
     * The file-writing task is built around this instance.
     */
    Runnable writerRunnable = new FileFlushTask(this);

    public static void s(String message, Throwable e) {
        log(formatMessage(LogLevel.SEVERE, message, e), LogLevel.SEVERE);
    }

    public static void v(String message, Throwable e) {
        log(formatMessage(LogLevel.VERBOSE, message, e), LogLevel.VERBOSE);
    }

    void clearCredentials() {
        // With configured false trySend starts no new batch, and a null client makes any posted
        // batch finish unsuccessfully.
        configured = false;
        streamPrefix = null;
        cloudWatchClient = null;
    }

    void stop() {
        // removeCallbacksAndMessages(null) drops both the pending flush and any queued entries
        // before the looper quits; clearing instance turns later log calls into prints only.
        running = false;
        writerThread.interrupt();
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        instance = null;
    }

    HashMap<String, String> readLogFiles() throws IOException {

        // Flushing first makes the buffered lines part of what is read.
        flushToFile();

        String path = service.getExternalFilesDir(null).getPath() + "/";
        HashMap<String, String> result = new HashMap<>();
        // Character budget shared by all files; each line costs its length plus one for the
        // newline.
        int maxLength = 768000;

        // Newest file first, because the names sort by their timestamps.
        ArrayList<String> filenames = listLogFiles(path);
        ArrayList<ArrayList<String>> fileLines = new ArrayList<>();
        for (String filename : filenames) {
            ArrayList<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new FileReader(path + filename));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            // Reversing the lines puts the newest first, so the budget keeps the most recent
            // output. The check comes before each append, so the last line added can overshoot the
            // budget.
            Collections.reverse(lines);
            fileLines.add(lines);
        }

        int length = 0;
        for (int i = 0; i < filenames.size(); i++) {
            String filename = filenames.get(i);

            String data = "";
            for (String line : fileLines.get(i)) {
                if (length < maxLength) {
                    data += line + '\n';
                    length += line.length() + 1;
                }
            }
            // Files that contributed no lines are left out of the map.
            if (data.length() > 0) {
                result.put(filename, data);
            }
        }
        return result;
    }

    HashMap<String, String> readZippedLogFiles() throws IOException {

        flushToFile();

        HashMap<String, String> result = new HashMap<>();
        int count = 1;
        // This budget counts line lengths without their newlines.
        int maxLength = 7680000;

        String path = service.getExternalFilesDir(null).getPath() + "/";
        ArrayList<String> filenames = listLogFiles(path);
        int length = 0;
        for (String filename : filenames) {
            BufferedReader reader = new BufferedReader(new FileReader(path + filename));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (length < maxLength) {
                    data.append(line);
                    data.append("\n");
                    length += line.length();
                }
            }
            reader.close();
            if (data.length() > 0) {
                // "log-1234.txt" with count 2 becomes "log-2-1234.txt"; count only advances for
                // files that produced data.
                String resultFilename = filename.split("-")[0] + "-" + count + "-" + filename.split("-")[1];
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The zip is written through a Base64 encoder so the result can be kept as a
                // string; closing the zip stream before the encoder finishes the archive before
                // the encoding is completed.
                Base64OutputStream b64 = new Base64OutputStream(stream, Base64.DEFAULT);
                ZipOutputStream zipStream = new ZipOutputStream(b64);
                ZipEntry entry = new ZipEntry(resultFilename);
                zipStream.putNextEntry(entry);
                zipStream.write(data.toString().getBytes("UTF-8"));
                zipStream.close();
                b64.close();

                String zippedData = new String(stream.toByteArray(), "UTF-8");
                // This call goes through enqueue like any other message and is added to the
                // current log.
                v(filename + " " + data.length() + " -> " + zippedData.length());
                result.put(resultFilename, zippedData);
                count++;
            }
        }
        return result;
    }

    /**
     * Enqueue logs to be sent to the cloudwatch endpoint.
     */
    private synchronized void enqueue(String log, LogLevel level) {
        if (handler == null) {
            return;
        }
        // All changes to the queue and the file buffer happen on the handler thread through this
        // post.
        handler.post(() -> addEntry(log, level));
    }

    private ArrayList<String> listLogFiles(String path) {
        ArrayList<String> result = new ArrayList();
        File f = new File(path);
        if (f.exists() && f.list() != null && f.list().length > 0) {
            for (String fn: f.list()) {
                if (fn.startsWith("log-")) {
                    result.add(fn);
                }
            }
            // Sorting and then reversing puts the newest timestamped name first.
            Collections.sort(result);
            Collections.reverse(result);
        }
        return result;
    }

    public static void d(String message) {
        log(formatMessage(LogLevel.DEBUG, message, null), LogLevel.DEBUG);
    }

    public static void d(String message, Throwable e) {
        log(formatMessage(LogLevel.DEBUG, message, e), LogLevel.DEBUG);
    }

    void setLogLevel(String level) {
        v("set log level to " + level);
        // Strings other than these four leave minLevel unchanged. The level only filters uploads
        // in BatchSendTask, not file output.
        switch (level) {
            case "Verbose":
                minLevel = LogLevel.VERBOSE.value;
                break;
            case "Debug":
                minLevel = LogLevel.DEBUG.value;
                break;
            case "Info":
                minLevel = LogLevel.INFO.value;
                break;
            case "Off":
                minLevel = LogLevel.OFF.value;
                break;
        }
    }

    public static void e(String message) {
        log(formatMessage(LogLevel.ERROR, message, null), LogLevel.ERROR);
    }

    public static void e(String message, Throwable e) {
        log(formatMessage(LogLevel.ERROR, message, e), LogLevel.ERROR);
    }

    public static void i(String message) {
        log(formatMessage(LogLevel.INFO, message, null), LogLevel.INFO);
    }

    private static void log(String message, LogLevel level) {
        // Every message is printed regardless of level or whether an instance exists.
        System.out.println(message);

        if (instance == null) {
            return;
        }

        instance.enqueue(message, level);
    }

    void configure(String streamPrefix, int deviceId, StaticCredentialsProvider creds) {
        this.streamPrefix = streamPrefix;
        this.deviceId = deviceId;

        // The region is fixed. configured is set before the stream check, so BatchSendTask tests
        // streamReady on its own.
        cloudWatchClient = new AmazonCloudWatchLogsClient(creds);
        cloudWatchClient.setRegion(Region.getRegion("us-west-2"));

        configured = true;

        // The stream check makes network calls, so it runs on the handler thread, not on the
        // caller's thread.
        handler.post(() -> ensureLogStream());
    }

    private void sendBatch(ArrayList<LogEntry> batch) {
        handler.post(new BatchSendTask(batch));
    }

    private static int compareByTime(LogEntry lhs, LogEntry rhs) {
        return Long.compare(lhs.timestamp, rhs.timestamp);
    }

    /**
     * After a failure the batch stays at the front of the queue and is retried by the next
     * trySend.
     */
    private void finishSend(boolean success) {
        sending = false;
        if (success) {
            for (int i = 0; i < pendingCount; i++) {
                if (logQueue.size() > 0) {
                    logQueue.remove(0);
                }
            }
            pendingCount = 0;
        }
        scheduleFlush();
    }

    /**
     * Runs on the handler thread. The cap is enforced only while not sending, because removing
     * from the front during a send would shift the batch's slots. While a send is in flight the
     * queue can grow past maxPendingLogs.
     */
    private void addEntry(String log, LogLevel level) {
        if (fileReady) {
            pendingFileLines.add(log + "\n");
        }
        if (!sending && logQueue.size() >= maxPendingLogs) {
            logQueue.remove(0);
        }
        logQueue.add(new LogEntry(log, level));
        lastLogTime = System.currentTimeMillis();
        // Each new entry triggers a send check.
        trySend();
    }

    /**
     * Task to send a batch of logs to the cloudwatch endpoint.
     */
    private class BatchSendTask implements Runnable {

        ArrayList<LogEntry> entries;

        BatchSendTask(ArrayList<LogEntry> entries) {
            this.entries = entries;
        }
        /**
         * Run the send check task.
         */
        @Override
        public void run() {
            // Any missing setup fails the batch without a network call, so the entries stay
            // queued.
            if (cloudWatchClient == null || streamPrefix == null || !streamReady || !service.canSendLogs()) {
                finishSend(false);
                return;
            }

            try {
                ArrayList<InputLogEvent> logs = new ArrayList<>();
                for (LogEntry entry : entries) {
                    // Filtering happens at send time, so entries below minLevel are still removed
                    // from the queue when the batch succeeds.
                    if (entry.level.value >= minLevel) {
                        logs.add(new InputLogEvent()
                                .withMessage(entry.message)
                                .withTimestamp(entry.timestamp));
                    }
                }
                // A batch with nothing at or above the level counts as sent so that the queue
                // drains.
                if (logs.size() == 0) {
                    finishSend(true);
                } else {
                    storage.recordCloudwatchLogsUpload();

                    String logStreamName = streamPrefix.replace(":", "/") + "/mobile/" + deviceId;

                    PutLogEventsRequest putLogRequest = new PutLogEventsRequest(logGroupName, logStreamName, logs)
                            .withSequenceToken(sequenceToken);

                    PutLogEventsResult putLogResult = cloudWatchClient.putLogEvents(putLogRequest);
                    sequenceToken = putLogResult.getNextSequenceToken();

                    finishSend(true);
                }
            } catch (InvalidSequenceTokenException ex) {
                // The batch stays queued and goes out with this token on the next attempt.
                sequenceToken = ex.getExpectedSequenceToken();
                v("invalid sequence token, next sequence token is: " + sequenceToken);
            } catch (AmazonServiceException ex) {
                e("error sending logs", ex);
                // Clearing configured stops trySend from sending until configure is called again.
                configured = false;
            } catch (AmazonClientException ex) {
                e("error sending logs", ex);
            }

            // Reached on every path, including after a success; by then pendingCount is zero, so
            // it only clears sending and reschedules.
            finishSend(false);
        }
    }

    /**
     * The numeric values order the levels for the minLevel comparison. OFF is above every real
     * level, so setting it uploads nothing, and its label is the text placed in the brackets of
     * formatted lines.
     */
    private enum LogLevel {
        VERBOSE("Verbose", 0),
        DEBUG("Debug", 1),
        INFO("Info", 2),
        WARNING("Warning", 3),
        ERROR("Error", 4),
        SEVERE("Severe", 5),
        OFF("", 6);

        private String label;
        private int value;

        LogLevel(String label, int value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Produces "yyyy-MM-dd HH:mm:ss.SSS [Info] [thread] [class:line] method > text". The text is
     * the message followed by the throwable's stack trace, or the stack trace alone when the
     * message is null.
     */
    private static String formatMessage(LogLevel level, String message, Throwable e) {
        StringBuilder result = new StringBuilder();
        if (message == null) {
            if (e == null) {
                message = "";
            } else {
                message = Log.getStackTraceString(e);
            }
        } else {
            if (e != null) {
                message += "\n" + Log.getStackTraceString(e);
            }
        }

        // The first frame after the run of this class's frames is the caller. If none is found,
        // the prefix stays empty and only the text is returned.
        StackTraceElement elements[] = Thread.currentThread().getStackTrace();
        boolean logFound = false;
        for (StackTraceElement element : elements) {
            if (!logFound) {
                logFound = element.getClassName().equals(loggerClassName);
            } else if (!element.getClassName().equals(loggerClassName)) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                result.append(sdf.format(new Date()))
                        .append(" [")
                        .append(level.toString())
                        .append("] [")
                        .append(Thread.currentThread().getName())
                        .append("] [")
                        .append(element.getClassName())
                        .append(':')
                        .append(element.getLineNumber())
                        .append("] ")
                        .append(element.getMethodName())
                        .append(" >");
                break;
            }
        }

        // Adds a separator space after the prefix.
        if (result.length() > 0 && !Character.isWhitespace(result.charAt(0))) {
            result.append(' ');
        }
        result.append(message);

        return result.toString();
    }

    /**
     * The timestamp is taken when addEntry runs on the handler thread, so it can be slightly later
     * than the one in the formatted prefix.
     */
    class LogEntry {
        String message;
        long timestamp;
        LogLevel level;

        LogEntry(String message, LogLevel level) {
            this.message = message;
            this.timestamp = System.currentTimeMillis();
            this.level = level;
        }
    }
}
