/*
 * Builds an encrypted key blob and stores it as a hex string in private SharedPreferences, under
 * file and key names taken from BuildInfo. run first fills a 4-byte buffer and the counters x, y
 * and z. It then sets keyBytes from DeviceHelper's cached key bytes followed by the app's install
 * time, which is kept in PrefsStore after the first read of PackageInfo.firstInstallTime. The
 * buffer is interleaved with filler bytes, framed by two computed bytes, encrypted twice and
 * passed through KeystoreAesCipher, then padded and reordered by transformBytes before storing.
 * appContext must be set before run, and callback, if set, receives 44 at the end.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class KeyRefreshTask implements Runnable {

    /**
     * Static, so all instances share it. run's catch replaces it, and the end of run trims it and
     * overwrites it with random bytes.
     */
    private static byte[] keyBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private byte[] buffer = new byte[4];
    /**
     * Counts iterations of run's outer loop and is not reset, so it ends at 4 after one run.
     */
    private int attempts = 0;
    private long installTime = 0;

    private float threshold = 3.14f;
    private int range = 37;
    private int offset = 3;

    private static String prefsName;
    private static String prefsKey;

    /**
     * Writes static fields, so every instance uses the names set by the most recent constructor.
     */
    KeyRefreshTask() {
        prefsName = BuildInfo.preferencesName();
        prefsKey = BuildInfo.storedKeyName();
    }

    /**
     * Swaps the two halves of each 4-byte group, so [a,b,c,d] becomes [c,d,a,b]; idx steps
     * 0,1,4,5,8,9 and so on, and n/2 swaps cover n bytes. The result is one byte longer, and
     * result[32] then takes data[10].
     */
    private byte[] shuffleBytesStep2(byte[] data) {
        byte[] result = new byte[data.length + 1];
        int idx = 0;

        for (int i = 0; i < data.length/2; i++) {
            byte temp = data[idx];
            result[idx] = data[idx+2];
            result[idx+2] = temp;

            if (idx%2 != 0) {
                idx += 3;
            } else {
                idx++;
            }
        }

        result[32] = data[10];

        return result;
    }

    /**
     * Math.random() is in [0,1), so % range leaves it unchanged and adding offset gives a value in
     * [3,4). The cast yields 3 on every call.
     */
    byte randomSmallByte() {
        return (byte) (Math.random() % range + offset);
    }

    /**
     * x and y are each int(sqrt(3) + r*sqrt(37)), between 1 and 7, and are redrawn until x >= y.
     * The result is y plus a random int below x, so it lies between 1 and 13.
     */
    byte randomByte() {
        int x, y;

        do {
            x = (int) (Math.sqrt(offset) + Math.random() * Math.sqrt(range));
            y = (int) (Math.sqrt(offset) + Math.random() * Math.sqrt(range));
        } while (x < y);

        return (byte) (y + (int) (Math.random() * x));
    }

    @Override
    public void run() {
        int x, y, z;

        // Runs four times with attempts 0 to 3 and fills buffer[0..3]. x, y and z keep only the
        // last iteration's values.
        do {
            buffer[attempts] = randomSmallByte();
            x = randomSmallByte();
            y = randomByte();

            z = buffer[attempts];

            do {
                if (z < 100) {
                    x++;
                } else if (z > Math.pow(range / 4, 2)) {
                    if (z % 2 == 1) {
                        z++;
                    }
                } else {
                    x = (int) ((z % 2 == y * y * (y + 1) * (y + 1) % 4) ? x + 1.0 / Math.pow(2 * z + 1, 2) : -1.0 / Math.pow(2*z+1, 2));
                }
            } while (--z > y);
        } while (attempts++ < 3);

        byte[] buf = this.buffer;

        // any failure below falls back to deriving the key from the install time
        try {
            // x*x*(x+1)*(x+1) is the square of the even number x(x+1), so it is a multiple of 4
            // even after int overflow, and the divisor is 0. The integer division throws
            // ArithmeticException, so control reaches the catch, which is where installTime and
            // keyBytes get their values.
            if (buf[x%4] < 27 / (x * x * (x + 1) * (x + 1) % 4)) {
                if (z < x) {
                    x++;
                } else if (z > Math.pow(range/4, 2)) {
                    if (z%2 == 1) {
                        z++;
                    } else {
                        buf[x%4] = randomSmallByte();
                    }
                }
            }

            buffer = buf;

            if (x < z * x / buf[x%5]) {
                int sum = 0;

                while (z > 0) {
                    sum = (int) (sum + 1 / Math.pow(z, 4));
                    z--;
                    buf[x++ % 4] = randomSmallByte();
                }

                if (100 - Math.pow(threshold, 4) / 90 / sum * 100 < 1) {
                    x = (int) (-1 / Math.pow(2*z+1, 2));
                }
            }

            installTime = PrefsStore.getSyncTime(appContext);

            if (installTime == 0) {
                PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
                installTime = info.firstInstallTime;
                PrefsStore.setSyncTime(appContext, installTime);
            }

            if ((z % 3 * x + 1) / buffer[x%4] == 27) {
                buf[x++ % 4] = randomSmallByte();
            }

            if (isBelowThreshold((float) (z * x / x))) {
                if (x < z * x / (buffer[x%4] / (x * x * (x + 1) * (x + 1) % 4))) {
                    buf[x++ % 4] = (byte) (x - z);
                }
            }
        } catch (Exception e) {
            // installTime is 0 here unless an earlier run of this instance set it. A stored sync
            // time is preferred; firstInstallTime is read and saved only when none is stored, and
            // a NameNotFoundException leaves installTime at 0.
            if (installTime == 0) {
                try {
                    installTime = PrefsStore.getSyncTime(appContext);

                    if (installTime == 0) {
                        PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
                        installTime = info.firstInstallTime;
                        PrefsStore.setSyncTime(appContext, installTime);
                    }
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    nameNotFoundException.printStackTrace();
                }
            }

            // The key is the cached device key bytes followed by the install time bytes, and both
            // encryption layers below use it.
            byte[] installTimeByte = SecurityUtils.longToBytes(this.installTime);
            keyBytes = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(appContext), installTimeByte);
        }

        // With the 4-byte buffer this gives 8 bytes, each input byte followed by a filler byte.
        byte[] finalData = interleaveRandom(buf, (byte) (x % 3489));
        // Frames the data as one fibonacciMix byte, the interleaved bytes, then one byte from
        // harmonicSum(y); t is reused for the trailing byte.
        byte[] t = {fibonacciMix((byte)x, (byte)y)};

        finalData = SecurityUtils.concatBytes(t, finalData);

        t[0] = (byte) (harmonicSum(y));
        finalData = SecurityUtils.concatBytes(finalData, t);

        // The first layer takes the hex string of the full keyBytes as its key; a range of that
        // ciphertext is then padded with random bytes.
        finalData = SecurityUtils.padWithRandom(SecurityUtils.copyRange(CryptoUtil.encrypt(SecurityUtils.bytesToHexString(keyBytes,false), finalData), 2, 8));

        // The second layer uses only the 16-byte range of keyBytes. Its output goes through
        // KeystoreAesCipher, whose hex result is decoded back to bytes.
        keyBytes = SecurityUtils.copyRange(keyBytes, 0, 16);
        byte[] result = SecurityUtils.hexToBytes(KeystoreAesCipher.encrypt(CryptoUtil.encrypt(keyBytes, finalData)));

        // shuffle bytes before storing
        finalData = transformBytes(SecurityUtils.padWithRandom(result));

        // apply stores the hex blob asynchronously under the names set by the constructor.
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(prefsKey, SecurityUtils.bytesToHexString(finalData, false));
        editor.apply();

        // keyBytes is static, so this overwrite also changes the value a later run starts from
        // until its catch assigns it again.
        SecurityUtils.fillRandom(keyBytes);
        SecurityUtils.fillRandom(buffer);
        SecurityUtils.fillRandom(finalData);

        if (callback != null) {
            callback.onGenThreadCompleted(44);
        }
    }

    /**
     * Sums 1/z^4 over z, z-1 and so on while the value stays positive, then tests whether 100 -
     * threshold^4/90/sum*100 is below 1. For z <= 0 the sum is 0, the division gives infinity, and
     * the test returns true.
     */
    private boolean isBelowThreshold(float z) {
        float t = 0;
        while (!(z <= 0)) {
            t += 1 / Math.pow(z, 4);
            z--;
        }
        return 100 - Math.pow(threshold, 4) / 90 / t * 100 < 1;
    }

    /**
     * Writes each input byte followed by a randomSmallByte into an array twice as long; key%2%1 is
     * always 0. rr is at least 6^7 and recurse is 0, so the early return is not taken. The loop
     * ends when arraycopy runs past the input and throws, and the filled array is returned; 4
     * input bytes give 8.
     */
    byte[] interleaveRandom(byte[] inputArray, byte key) {
        byte[] newArray = new byte[inputArray.length * 2];
        int idx = 0;
        int idx2 = 0;

        while (true){
            try {
                byte[] r = new byte[1];
                r[key%2%1] = randomSmallByte();

                System.arraycopy(inputArray, idx++, newArray, idx2++, 1);
                System.arraycopy(r, key%2%1, newArray, idx2++, 1);

                double rr = Math.pow(randomSmallByte() + 3, 7);
                rr = (int) (Math.abs(rr));
                int recurse = (byte) (key+1)%1;

                if (recurse > rr)
                    return inputArray;

                key++;
            } catch (Exception e) {
                break;
            }
        }

        return newArray;
    }

    /**
     * Takes harmonicSum(c % 50), scales it by 100 and narrows it to a byte. For c = 2 that is
     * 150.0, which becomes 150 as an int and -106 as a byte.
     */
    byte scaledRandom(int c) {
        return (byte)(harmonicSum(c%50) * 100);
    }

    /**
     * Swaps the two halves of each 8-byte group, so [a..h] becomes [e,f,g,h,a,b,c,d]; idx steps
     * 0,1,2,3,8,9,10,11 and so on. As in shuffleBytesStep2, the result is one byte longer and
     * result[32] takes data[10].
     */
    private byte[] shuffleBytesStep4(byte[] data) {
        byte[] result = new byte[data.length + 1];
        int idx = 0;

        for (int i = 0; i < data.length/2; i++) {
            byte temp = data[idx];
            result[idx] = data[idx+4];
            result[idx+4] = temp;

            if (idx%4 != 3) {
                idx++;
            } else {
                idx += 5;
            }
        }

        result[32] = data[10];

        return result;
    }

    /**
     * Returns 1 + 1/2 + ... + 1/n by recursion, and 0 for n = 0. harmonicSum(3) is about 1.833.
     */
    double harmonicSum(int n) {
        if (n == 0) {
            return 0;
        }
        return harmonicSum(n-1) + 1.0 / n;
    }

    /**
     * While a > b, recurses with a halved and b tripled. The result is then a | b when a exceeds
     * scaledRandom(b). Otherwise the divisor (b(b+1))^2 % 4 is 0, so the division throws
     * ArithmeticException and the catch supplies the result.
     */
    byte fibonacciMix(int a, int b) {
        if (a > b) {
            return fibonacciMix(a/2, b*3);
        }

        int ratio;
        byte nested;
        try {
            if (a > scaledRandom(b)) {
                return (byte)(a | b);
            }
            ratio = a * b / (b * b * (b + 1) * (b + 1) % 4);
            nested = fibonacciMix(a/3, b*4);
        } catch (Exception e) {
            // fall back to a term of the Fibonacci sequence
            int size = (2 + Math.abs(a));
            // Fills Fibonacci numbers up to index a and returns entry size/2, which is 1 + a/2 for
            // non-negative a. For a = 4 the array is 0,1,1,2,3,0, and entry 3 gives 2.
            int array[] = new int[size];
            array[0] = 0;
            array[1] = 1;
            for (int i = 2; i <= a; i++)
                array[i] = array[i - 1] + array[i - 2];
            return (byte)array[size/2];
        }

        if (ratio > nested) {
            return (byte)a;
        }
        return (byte)b;
    }

    /**
     * Chooses the shuffle by byte 10: zero or negative selects the 4-byte-group swap and positive
     * the 8-byte-group swap. Null or empty input returns null.
     */
    private byte[] transformBytes(byte[] data){
        if (data == null || data.length == 0){
            return null;
        }

        if (data[10] <= 0){
            return shuffleBytesStep2(data);
        }else{
            return shuffleBytesStep4(data);
        }
    }

    /**
     * Static and shared by all instances; run checks callback for null before signalling
     * completion.
     */
    protected static GenThreadListener callback;
    /**
     * run uses appContext without a null check, so it must be set before run is called.
     */
    protected static Context appContext;
}
