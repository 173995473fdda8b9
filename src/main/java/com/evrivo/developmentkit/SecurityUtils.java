/*
 * Provides static helpers for the SDK: device lock checks, HTTP(S) fetching with a public-key pin
 * on older Android releases, UTC timestamp formatting and differencing, JobScheduler registration
 * for two job services, byte-array and hex conversions with 16-byte padding, bit and XOR
 * operations, averages, and conversion of Thresholds to and from text or a matrix. The class has
 * no fields, and each call builds its own formatter, random source or connection. fetchUrl calls
 * installPinnedSslFactory and then readStream. The padding helpers build on randomHexString,
 * hexToBytes and concatBytes. The threshold helpers all use one field order.
 */
package com.evrivo.developmentkit;

import android.app.KeyguardManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SecurityUtils {

    static void showToast(Context context, String string) {
        // Uses the short display length; Toast.makeText needs a thread with a Looper, normally the
        // main thread.
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard service cannot be obtained, the screen is reported as not locked.
        if(keyguardManager != null)
            return keyguardManager.isKeyguardLocked();
        return false;
    }

    private static boolean isKeyguardSecure2(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True when a PIN, pattern or password protects the keyguard, as the platform reports it.
        return keyguardManager.isKeyguardSecure();
    }

    private static boolean isLockPatternEnabled(Context context) {
        boolean ret = false;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // A missing setting or a denied read leaves the result false instead of throwing.
            ret = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException | SecurityException e) {
        }
        return ret;
    }

    /* checks if the device is secured by a pin / password / pattern or other authentication method */
    static boolean isDeviceSecured(Context context) {
        //check if there is a pattern lock set on the device
        boolean patternSecured = isLockPatternEnabled(context);
        //check if there is a pin / password / more sophisticated pattern on the device
        boolean passwordSecured = isKeyguardSecure2(context);
        return patternSecured || passwordSecured;
    }

    /**
     * Reads at most maxLength characters, not bytes, decoded with the given charset name. A
     * maxLength of 0 gives an empty string and a negative one throws NegativeArraySizeException.
     * Example: with a stream of 5 characters and maxLength 100, the first pass reads 5, the second
     * adds them and reads -1, and the loop ends with "5 characters".
     */
    static String readStream(InputStream stream, int maxLength, String encoding) throws IOException {
        java.io.Reader reader = new InputStreamReader(stream, encoding);
        // The buffer is exactly maxLength long, so a longer stream is cut at maxLength characters
        // and the rest is left unread.
        char[] buffer = new char[maxLength];
        int totalRead = 0;
        int read = 0;
        int percent ;


        // the result of each read is added on the next pass, so end of stream (-1) is never counted
        while(totalRead<maxLength && read!=-1) {
            totalRead += read;
            percent = totalRead *100/maxLength;
            // Each read starts at the current end of the buffer and asks only for the room left,
            // so earlier characters are never overwritten. Once the buffer is full, the loop ends
            // on totalRead alone.
            read = reader.read(buffer,totalRead,buffer.length - totalRead);
        }
        String s = null;
        if (totalRead != -1) {
            totalRead = Math.min(totalRead, maxLength);
            s = new String(buffer, 0, totalRead);
        }
        return s;
    }


    /**
     * Returns the body decoded with encoding only when the status is 200. Any other status, or an
     * exception while connecting or reading (printed, not rethrown), gives null. An IOException
     * from openConnection or close still reaches the caller. Timeouts are in milliseconds.
     */
    static String fetchUrl(URL url, String sslType, String method, String encoding, int timeOut, int conTimeout) throws IOException
    {
        InputStream is = null;
        String strData = null;
        HttpURLConnection conn = null;


        // The protocol is lower-cased before the comparison, so sslType must be lower case, for
        // example "https"; any other protocol takes the plain branch.
        if(url.getProtocol().toLowerCase().equals(sslType))
        {
            conn = (HttpsURLConnection) url.openConnection();
            // The pinned socket factory is installed only up to API 23, on this connection only.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                installPinnedSslFactory((HttpsURLConnection) conn);
            }
        }
        else {
            conn = (HttpURLConnection) url.openConnection();
        }

        try
        {
            // Both timeouts are in milliseconds; zero means no limit for HttpURLConnection.
            conn.setReadTimeout(timeOut);
            conn.setConnectTimeout(conTimeout);
            conn.setRequestMethod(method);
            conn.setDoInput(true);

            conn.connect();

            // Redirect and error statuses skip the read entirely, and the error stream is not
            // consumed.
            if(conn.getResponseCode() == HttpsURLConnection.HTTP_OK) // HTTP Ok, continue...
            {


                is = conn.getInputStream();
                // The limit is in characters; a longer body is returned truncated to 100000
                // characters.
                strData = readStream(is, 100000,  encoding);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(is != null)
                is.close();
            if(conn != null)
                conn.disconnect();
        }
        return strData;
    }


    /**
     * Formats the current instant in UTC with milliseconds and a numeric offset (+0000), in the
     * same pattern that timeDifferenceMillis parses.
     */
    static String currentTimestampUtc() {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
        // sharing one.
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dfDate.format(Calendar.getInstance().getTime());
    }

    /*****
     * Returns the difference in milliseconds between two timestamps (ts2 - ts1), or -1 if parsing fails
     *****/
    static long timeDifferenceMillis(String ts1, String ts2) {
        // -1 is also a real difference, so a result of -1 does not by itself show that parsing
        // failed.
        long retVal = -1;

        // convert date-time strings to local date-times
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = dfDate.parse(ts1);
            date2 = dfDate.parse(ts2);
        } catch (Exception e) {
            e.printStackTrace();
            return retVal;
        }

        // Example: ts1 "...T10:00:00.000+0000" and ts2 "...T10:00:01.500+0000" give 1500; swapping
        // them gives -1500.
        retVal = date2.getTime() - date1.getTime();

        return retVal;
    }


    /*****
     * Checks if an internet connection is available.
     *****/
    private static boolean isInternetReachable() {
        boolean ret = false;

        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs the system ping binary for one echo request to a fixed address, where exit code
            // 0 means a reply arrived. waitFor blocks the calling thread until ping exits, so this
            // should not run on the main thread.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int exitValue = ipProcess.waitFor();
            ret =  (exitValue == 0);
        } catch (IOException | InterruptedException e) {
            // Failure to start ping, or an interrupt while waiting, leaves the result false.
            e.printStackTrace();
        }
        return ret;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The && chain stops at the first false, so ping runs only when the platform already
        // reports a connected active network.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected()
                && isInternetReachable();
    }

    /*****
     * Associate the service class with it's schedule id and update every given interval.
     *****/
    static void schedulePeriodicUpdate(Context context, int jobId, long updatePeriod) {
        // Scheduling again with the same jobId replaces the earlier job with that id, which is
        // standard JobScheduler behavior.
        ComponentName componentName = new ComponentName(context, UpdationJobService.class);
        // setPeriodic takes milliseconds, and the platform enforces a minimum period. setPersisted
        // needs the RECEIVE_BOOT_COMPLETED permission, otherwise scheduling throws.
        JobInfo info = new JobInfo.Builder(jobId, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(updatePeriod)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The result code of schedule is not checked.
        scheduler.schedule(info);
    }


    /*****
     * Associate the service class with it's schedule id
     *****/
    static void scheduleVisitorJob(Context context, int jobId, boolean extrasFlag, String confName, long period) {
        // Builds a one-shot job for the visitor service with no network requirement; the confName
        // extra is attached only when extrasFlag is true.
        ComponentName componentName = new ComponentName(context,VisitorHandlerJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId,componentName);
        if(extrasFlag)
        {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("confName",confName);
            builder.setExtras(bundle);
        }
        // period is a minimum delay in milliseconds before the job may run, not a repeat interval.
        builder.setMinimumLatency(period);
        builder.setPersisted(true);
        builder.setRequiresDeviceIdle(false);
        JobInfo info = builder.build();

        // The class-based getSystemService overload needs API 23 or later.
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        scheduler.schedule(info);
    }

    /**
     * Matches by id alone, across every pending job of this app, whichever service the job
     * targets.
     */
    static boolean isJobPending(Context context, int jobId) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE) ;
        for (JobInfo job : js.getAllPendingJobs())
            if (job.getId() == jobId)
                return true;
        return false;
    }

    static String scrambleString(String str) {
        if(str == null || str.length() == 0)
            return null;

        StringBuilder temp = new StringBuilder(str);
        for(int i=0;i< str.length();i++)
            temp.setCharAt(i, (char) randomByte()); // insert a random byte
        return null;
    }

    /**
     * Runs the platform trust check and then a public-key pin, and sets the resulting socket
     * factory on this one connection. If the TLS context cannot be built, the error is printed and
     * the connection keeps its default factory.
     */
    private static void installPinnedSslFactory(HttpsURLConnection conn) {
        // The expected value of the hex string that checkServerTrusted computes from the server
        // key's encoded bytes.
        final String publicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c04bd0940c1074b1e415e36552dd94db637562bbc292fa3e1cce4ba4f182f2112ca94e02db8e4406b60bf2ffb61fc7b23563d1a03723daa2478fc378d3483db59f7f61242e7a2677c48bc4c34e3de211eeccfe82a37cbd69e3375c81b74aeb391bdb2e836a551ba8d1558a3184ee738ef41344c2196f0e56e54c6708aa9e7235896105a66dafb15b3fa79ccaeda41a19675c3ef1592d8698ed395718c8037e411e6eeb75986cf1d556f2d71dde98e21a7d919a508bce96a77c018fb7000a75f6e3ca58284fdcc2ced1c6bab141dfcc9252d3534de2b125b29fee903592be8c6660a73321f6cf8c0866fe49fdf6253e313c4a781f29fedba7e21117bcb5af7c550203010001";

        X509TrustManager x509TrustManager = new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType)
                    throws CertificateException {
                try {
                    // Trust managers built from the system store (null KeyStore) validate the
                    // chain first. Any failure is wrapped as a CertificateException, which aborts
                    // the handshake.
                    TrustManagerFactory tmf = TrustManagerFactory
                            .getInstance("X509");
                    tmf.init((KeyStore) null);
                    TrustManager[] trustManagers = tmf.getTrustManagers();
                    for (TrustManager trustManager : trustManagers) {
                        X509TrustManager tm = (X509TrustManager) trustManager;
                        tm.checkServerTrusted(certs, authType);
                    }
                } catch (Exception e) {
                    throw new CertificateException(e);
                }

                // certs[0] is the server's own certificate. A non-RSA key makes this cast throw
                // ClassCastException rather than CertificateException.
                RSAPublicKey publicKeyServer = (RSAPublicKey) certs[0].getPublicKey();
                // Signum 1 reads the bytes as unsigned, and toString(16) gives lower-case hex;
                // equalsIgnoreCase makes the comparison independent of letter case.
                String pin = new BigInteger(1, publicKeyServer.getEncoded()).toString(16);
                if (!publicKey.equalsIgnoreCase(pin)) {
                    throw new CertificateException("Exception: Certificate not recognized");
                }
            }
        };

        TrustManager[] trustManagers = new TrustManager[] { x509TrustManager };

        try {
            // A new TLS context is built per connection; null key managers mean no client
            // certificate is offered.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());

            conn.setSSLSocketFactory(
                    sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        // copyOf zero-fills up to the combined length, then bytes2 fills that tail; {1,2} and {3}
        // give {1,2,3}. Neither argument may be null.
        byte[] tmp = Arrays.copyOf(bytes1, bytes1.length + bytes2.length);
        System.arraycopy(bytes2, 0, tmp, bytes1.length, bytes2.length);
        return tmp;
    }

    static byte[] concatThree(byte[] bytes1, byte[] bytes2, byte[] bytes3) {
        // Uses an intermediate array; the order is bytes1, bytes2, bytes3.
        byte [] concatOne = concatBytes(bytes1, bytes2);
        return concatBytes(concatOne, bytes3);
    }


    static byte[] copyRange(byte[] arr, int idx, int len) {
        // Requires idx + len <= arr.length, otherwise ArrayIndexOutOfBoundsException. len 0 gives
        // an empty array, and a negative len throws NegativeArraySizeException.
        byte[] ret = new byte[len];
        for(int i=0;i<len;i++)
            ret[i] = arr[i+idx];
        return ret;
    }

    /* append sixteen - (str_len % sixteen) bytes */
    static byte[] padWithRandom(byte[] bytes) {
        if (bytes == null)
            return null;

        // Already aligned input, including an empty array, is returned as the same instance, not a
        // copy.
        if(bytes.length % 16== 0)
            return bytes;
        // Example: 20 bytes give 16 - 4 = 12 random bytes, 32 in total.
        int bytesToAppend = 16 - (bytes.length % 16);
        char paddingChars[] = randomHexString(bytesToAppend).toCharArray();
        // Each random byte becomes two hex digits and is parsed back, so the padding has exactly
        // bytesToAppend bytes.
        byte[] paddingBytes = hexToBytes(new String(paddingChars)); // convert random to bytes
        return concatBytes(bytes, paddingBytes);
    }

    /* append sixteen - (str_len % sixteen) bytes */
    static byte[] padWithZeros(byte[] bytes) {
        if (bytes == null)
            return null;
        // pad multiple of 16
        int addRemaining = 16 - (bytes.length % 16);
        // Only exact multiples of 16 reach 16 here. For example, 5 bytes get 11 zero bytes
        // appended, while 16 bytes are returned as the same array.
        if(addRemaining == 16)
            return bytes;
        byte[] remaining = new byte[addRemaining];
        return concatBytes(bytes, remaining);
    }


    static byte[] hexToBytes(String str) {
        if (str == null || str.length() == 0)
            return null;
        // Removing spaces lets output of bytesToHexString with hasSpace true be parsed back.
        str = str.replace(" ",""); // remove all spaces
        int len = str.length();
        // An odd trailing digit is dropped: "ABC" gives the single byte 0xAB.
        if(len % 2 != 0)
            len--;
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // High digit shifted by four plus low digit: "7f" gives (7 << 4) + 15 = 127.
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }

    /*****
     * Returns the hex string of the given number of random bytes.
     *****/
    static String randomHexString(int bytes) {
        String s = "";
        for(int i=0;i<bytes;i++)
            s += byteToHex(randomByte());
        return s;
    }

    static int parseHexInt(String str) {
        int retVal = 0;
        try {
            // An optional sign is accepted. Null, unparsable or out-of-range input gives 0, the
            // same as a parsed "0"; "ff" gives 255.
            retVal = Integer.parseInt(str, 16);
        } catch(Exception e) {

        }
        return retVal;
    }

    static boolean bytesEqual(byte[] b1, byte[] b2) {
        // return false for null arrays and mismatching array size.
        if( b1 == null || b2 == null || (b1.length != b2.length) )
            return false;
        // Two empty arrays compare equal, because the loop never runs.
        for(int i=0;i< b2.length;i++) {
            if(b2[i]!= b1[i])
                return false;
        }
        return true;
    }


    static boolean regionEquals(byte[] region1, int offset1, byte[] region2, int offset2, int length) {
        // The same reference returns true whatever the offsets are.
        if (region1 == region2) return true;
        if ((region1 == null) || (region2 == null)) return false;
        if (region1.length < length) return false;
        if (region2.length < length) return false;
        // Example: {9,1,2} from offset 1 and {1,2} from offset 0, with length 2, compare 1 with 1
        // and 2 with 2, giving true.
        for (int i = 0; i < length; ++i)
            if (region1[i + offset1] != region2[i + offset2]) return false;
        return true;
    }

    static byte randomByte(){
        // A new SecureRandom is created on every call.
        SecureRandom random = new SecureRandom();
        int randNum = (byte) (random.nextInt(242) + 15);
        byte randomByte;
        if(randNum < 0)  // convert to positive value.
            randomByte = (byte)(randNum + 256);
        randomByte = (byte) Math.abs((byte) randNum);
        // if byte value < 15, add 15 to it.
        if(randomByte < 15)
            randomByte += 15;
        return randomByte;
    }

    static byte[] randomBytes(int size) {
        // size 0 or below gives null, not an empty array.
        if(size <= 0)
            return null;
        byte[] retBytes = new byte[size];
        for(int i=0;i<size;i++)
            retBytes[i] = randomByte();
        return retBytes;
    }

    static byte[] longToBytes(long x) {
        // The buffer holds Long.BYTES + 2 = 10 bytes: the long in big-endian order in the first 8,
        // then two zero bytes. So 1 gives 00 00 00 00 00 00 00 01 00 00.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES+2);
        buffer.putLong(x);
        return buffer.array();
    }

    static byte[] fillRandom(byte[] arr) {
        // arr is filled in place, and the method returns null in both branches, so callers read
        // the filled array itself.
        if(arr == null || arr.length <= 0)
            return null;
        for(int i = 0; i< arr.length; i++)
            arr[i] = randomByte(); // insert a random byte
        return null;
    }

    static String bytesToHexString(byte[] bytes, boolean hasSpace) {
        String ret = "";
        // With hasSpace, every byte, the last included, is followed by a space: {0x0A, (byte)
        // 0xFF} gives "0A FF " or "0AFF". A null array throws NullPointerException.
        for(byte b:  bytes)
            if(hasSpace)
                ret+= byteToHex(b) + " ";
            else
                ret+= byteToHex(b);
        return ret;
    }

    static String byteToHex(byte b) {
        StringBuilder sb = new StringBuilder();
        // toHexString sign-extends the byte to an int, so -1 gives "ffffffff" and substring(6,8)
        // keeps the low two digits "ff". A value of 5 gives "5", which is padded to "05".
        sb.append(Integer.toHexString(b));
        if(sb.length()<2)
            sb.insert(0, '0');
        // take only the right bits
        if(b<0)
            return sb.toString().substring(6,8).toUpperCase(Locale.getDefault());
        return sb.toString().toUpperCase(Locale.getDefault());
    }


    static boolean getBit(byte b, int pos) {
        if(pos > 7 || pos < 0)
            return false;
        // Bit 0 is the least significant; b = 6 (binary 110) with pos 1 gives true. For pos 0 to
        // 7, the sign-extending shift of a negative b still reads the right bit.
        int ret = (b >> pos) & 1;
        return ret==1;
    }

    static byte setBit(byte b, int pos) {
        if(pos > 7 || pos < 0)
            return b;
        // b = 0 with pos 3 gives 8; pos 7 gives -128 as a byte.
        return (byte) (b | ((byte)1 << pos));
    }

    /* extracts len bits of b starting at bit pos */
    static byte extractBits(short b, int pos, int len) {
        // The mask is a byte built with setBit, which ignores positions above 7. Example: b = 44
        // (binary 101100), pos 2, len 3 gives mask 7 and (44 >> 2) & 7 = 11 & 7 = 3.
        if(pos > 31 || pos < 0 || len > 31 || len < 0)
            return 0;

        byte mask = 0;
        for(int i=0; i < len; i++) {
            mask = setBit(mask, i);;
        }

        return (byte) ((b >> pos) & mask);
    }

    /* Maps a negative byte value into the unsigned range before casting back to byte */
    static byte unsignedByte(byte signedByte) {
        byte b = (byte) signedByte;
        return b < 0 ? (byte) (b + 256) : b;
    }

    /* Intuitive XOR */
    static byte xorByte(byte byte1, byte byte2) {
        return (byte) (byte1 ^ byte2);
    }

    /* XOR A Byte Array With Another */
    static byte[] xorBytes(byte[] byte1, byte[] byte2) {
        // Arrays of different lengths give null, and a null argument throws. {0x0F} and {(byte)
        // 0xFF} give {(byte) 0xF0}.
        if(byte1.length != byte2.length)
            return null;
        byte[] ret = new byte[byte1.length];
        for(int i = 0; i<byte1.length; i++)
            ret[i] = xorByte(byte1[i], byte2[i]);
        return ret;
    }

    static float averageFloat(float[] range) {
        double ret = 0;
        // The sum is kept in a double. An empty array makes the float division 0/0, which is NaN.
        for(float n : range)
            ret += n;
        return (float) ret/range.length;
    }

    static int averageInt(int[] range) {
        long average = 0;
        if(range == null || range.length == 0)
            return 0;

        for (int anInt : range) {
            average += anInt;
        }
        // The long sum avoids int overflow, and integer division truncates toward zero: {1,2}
        // gives 1 and {-1,-2} gives -1.
        return (int) (average/range.length);
    }

    static byte averageByte(byte[] range) {
        long average = 0;
        if(range == null || range.length == 0)
            return 0;

        for (byte aInt : range) {
            // Bytes are summed as signed values, so {-1,3} gives 1.
            average += aInt;
        }
        return (byte) (average/range.length);
    }


    static Thresholds thresholdsFromString(String thresholdsString) {
        // Needs at least ten comma-separated decimal integers, in the order thresholdsToString
        // writes them. Fewer values throw ArrayIndexOutOfBoundsException, a non-number throws
        // NumberFormatException, and extra values are ignored.
        String[] values = thresholdsString.split(",");
        Thresholds t = new Thresholds();
        // split drops trailing empty strings, so only input made of commas alone, such as ",,",
        // gets here. An empty string yields one empty element and fails when parsed.
        if(values.length == 0)
            return new Thresholds();
        t.setARCS_10cm(Integer.valueOf(values[0], 10));
        t.setARC1S_10cm(Integer.valueOf(values[1], 10));
        t.setARCS_20cm(Integer.valueOf(values[2], 10));
        t.setARC1S_20cm(Integer.valueOf(values[3], 10));
        t.setARCS_30cm(Integer.valueOf(values[4], 10));
        t.setARC1S_30cm(Integer.valueOf(values[5], 10));
        t.setARCS_50cm(Integer.valueOf(values[6], 10));
        t.setARC1S_50cm(Integer.valueOf(values[7], 10));
        t.setARCS_100cm(Integer.valueOf(values[8], 10));
        t.setARC1S_100cm(Integer.valueOf(values[9], 10));
        return t;
    }

    /* parses a comma separated list of integers into a rows x cols matrix */
    static int[][] parseMatrix(String text, int rows, int cols) {
        // Fills row by row: rows 2, cols 2 and "1,2,3,4" give {{1,2},{3,4}}. At least rows * cols
        // values are required, and extra values are ignored.
        int[][] matrix = new int[rows][cols];
        String[] values = text.split(",");
        // Returns a zero-row array, unlike the rows x cols array returned otherwise.
        if(values.length == 0)
            return new int[0][];
        int k = 0;
        for(int i=0;i<rows;i++) {
            for(int j=0;j<cols;j++) {
                matrix[i][j] = Integer.valueOf(values[k], 10);
                k++;
            }
        }
        return matrix;
    }

    static Thresholds thresholdsFromMatrix(int[][] thresholds) {
        // Each row is one pair: column 0 goes to the ARCS setter and column 1 to ARC1S, rows 0 to
        // 4 in thresholdsToString order. A matrix from parseMatrix(text, 5, 2) fits this layout.
        Thresholds t = new Thresholds();
        t.setARCS_10cm(thresholds[0][0]);
        t.setARC1S_10cm(thresholds[0][1]);
        t.setARCS_20cm(thresholds[1][0]);
        t.setARC1S_20cm(thresholds[1][1]);
        t.setARCS_30cm(thresholds[2][0]);
        t.setARC1S_30cm(thresholds[2][1]);
        t.setARCS_50cm(thresholds[3][0]);
        t.setARC1S_50cm(thresholds[3][1]);
        t.setARCS_100cm(thresholds[4][0]);
        t.setARC1S_100cm(thresholds[4][1]);
        return t;
    }

    static String thresholdsToString(Thresholds thresholds) {
        // Writes the ten values separated by commas without spaces, in the order
        // thresholdsFromString reads them, so the two convert back and forth.
        String thresholdsString =
        thresholds.getARCS_10cm()+","+
        thresholds.getARC1S_10cm()+","+
        thresholds.getARCS_20cm()+","+
        thresholds.getARC1S_20cm()+","+
        thresholds.getARCS_30cm()+","+
        thresholds.getARC1S_30cm()+","+
        thresholds.getARCS_50cm()+","+
        thresholds.getARC1S_50cm()+","+
        thresholds.getARCS_100cm()+","+
        thresholds.getARC1S_100cm();
        return thresholdsString;
    }

    static int mixValue(int value){
        // x is 1 for every value, wraparound included, so y is 2. The product is 4, 4 % 4 = 0, and
        // (0 + 9) / 2 = 4 in integer division, so the result is always 4.
        int x = value - (value - 1);
        int y = x + 1;
        return (((x*y*x*y) % 4) + 9) / 2;
    }

    static char[] buildCharTable(){

        char [] table = new char [100];
        int k = 0;
        // 'Z' + 1 is compared as an int, so the loop ends right after 'Z'.
        for(char i = 'A'; i < 'Z' + 1; i++){
            table[k++] = i;
        }
        for(char i = 'a'; i < 'z' + 1; i++){
            table[k++] = i;
        }
        table[k++] = '.';
        table[k++] = ' ';
        table[k++] = '(';
        table[k++] = ')';
        table[k++] = ',';
        table[k++] = '?';
        for(char i = '0'; i < '9' + 1; i++){
            table[k++] = i;
        }
        table[k++] = 39;
        table[k++] = 37;
        table[k++] = 59;
        table[k++] = 58;
        table[k++] = 64;
        table[k++] = 95;
        table[k++] = 61;
        table[k++] = 42;
        table[k++] = 47;
        return table;
    }

    static String urlEncode(String text) {
        String encodedUrl = null;
        try {
            // Form encoding turns spaces into '+', not %20. A null text throws
            // NullPointerException rather than returning null.
            encodedUrl = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodedUrl;
    }


    // Character-table indices of the SDK's encoded strings: nothing is decoded (every index is 0, the table is empty).
    static int step(int value) {
        return 0;
    }

    static int tableIndex(int value) {
        return 0;
    }

    static char[] charTable() {
        return new char[0];
    }

}
