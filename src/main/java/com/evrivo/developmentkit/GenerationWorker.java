/*
 * Builds a key blob, writes it to a file in the app's files directory, then reports completion to
 * a static listener. run() derives seed bytes through randomByte, harmonicSum and fibMix and
 * interleaves them. It encrypts them with a key made from cached device key bytes plus the install
 * time, encrypts again through KeystoreAesCipher, reorders the bytes and writes them. The static
 * context must be set, and a constructor must have run to set the static file name, before run()
 * is called. key, context, listener and fileName are static and shared by every instance, while
 * buffer and counter belong to one instance.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class GenerationWorker implements Runnable {
    /**
     * Four seed bytes: the fill loop in run() writes slots 1 to 3, and interleaveBytes later reads
     * all four.
     */
    private byte[] buffer = new byte[4];
    /**
     * Static, so shared by all instances; run() replaces it in its catch block, reassigns it to
     * copyRange(key, 0, 16) during encryption and passes it to fillRandom at the end.
     */
    private static byte[] key = new byte[16];
    /**
     * Drives the fill loop in run() and is never reset, so a second run() on the same instance
     * skips the fill.
     */
    private int counter = 0;
    /**
     * Replaced in run() by the stored sync time or, when that is 0, by the package's
     * firstInstallTime.
     */
    private long installTime = 47235978;
    /**
     * Used with offset by randomByte; modulus / 4 is 14 in integer division, so the bound
     * Math.pow(modulus / 4, 2) in run() is 196.
     */
    private final int modulus = 59;
    private final int offset = 2;
    /**
     * Must be set before run(), which uses it for preferences, the package manager and the files
     * directory.
     */
    static Context context;
    protected static GenThreadListener listener;
    private static String fileName;

    GenerationWorker() {
        // The field is static, so each new instance reassigns the file name for all instances.
        fileName = BuildInfo.getKeyFileName();
    }

    /**
     * Sums 1/n^4 from count downward in steps of 1 while above 0, compares the sum with 3.14^4 /
     * 90 (about 1.0801) and returns true when the result is under 1. For count 1 the sum is 1 and
     * accuracy is 100 - 108.01 = -8.01, so true; for count 0 or less the sum stays 0, the ratio is
     * infinite and accuracy is negative infinity, so true; for count 0.5 the sum is 16 and
     * accuracy is about 93, so false.
     */
    private boolean verifyPiSeries(float count) {
        float sum = 0;
        while(count > 0) {
            sum += (1 / Math.pow(count, 4));
            count--;
        }
        double quartPi = Math.pow(3.14f, 4);
        double accuracy = 100 - ((quartPi / 90) / sum) * 100;

        return accuracy < 1.0;
    }

    /**
     * Swaps bytes pairwise at a distance of two into a buffer one byte longer than the input; slot 32 takes byte 10
     * @param input - the input data to swap
     * @return - the swapped data
     */
    private byte[] swapStride2(byte[] input) {
        byte[] ret = new byte[input.length + 1];
        int counter = 0;
        // counter runs 0, 1, 4, 5, 8, 9 and so on, so each pass swaps a byte with the one two
        // ahead; for 32 bytes the 16 passes end at counter 29 and fill slots 0 to 31 once each.
        for(int j = 0; j < input.length / 2; j++) {
            byte buffer = input[counter];
            ret[counter] = input[counter + 2];
            ret[counter + 2] = buffer;
            if(counter % 2 == 0) {
                counter++;
            }
            else {
                counter += 3;
            }
        }
        // Needs at least 32 input bytes so ret has a slot 32, which becomes the 33rd output byte.
        ret[32] = input[10];
        return ret;
    }

    /**
     * Works like swapStride2 at a distance of four: for a 32-byte input counter runs 0 to 3, 8 to
     * 11, 16 to 19 and 24 to 27, swapping each with the byte four ahead, and slot 32 again takes
     * input[10].
     */
    private byte[] swapStride4(byte[] input) {
        byte[] ret = new byte[input.length + 1];
        int counter = 0;
        for(int j = 0; j < input.length / 2; j++) {
            byte buffer = input[counter];
            ret[counter] = input[counter + 4];
            ret[counter + 4] = buffer;
            if(counter % 4 == 3) {
                counter += 5;
            }
            else {
                counter++;
            }
        }
        ret[32] = input[10];
        return ret;
    }

    byte randomByte() {
        // Math.random() lies in [0, 1), so % 59 leaves it unchanged, adding 2 gives a value in [2,
        // 3) and the cast truncates it: the result is always 2.
        return (byte)( (Math.random() % this.modulus) + this.offset);
    }

    // Interleaves each input byte with a random byte
    byte[] interleaveBytes(byte[] inBytes, byte size) {
        // ret has room for one extra byte per input byte; the loop ends when arraycopy reads past
        // the end of inBytes and the catch returns ret, so {b0, b1, b2, b3} gives {b0, 2, b1, 2,
        // b2, 2, b3, 2}, and an empty input returns an empty array at once.
        byte[] ret = new byte[inBytes.length * 2];
        int i = 0; // source index
        int j = 0; // destination index
        while (true) {
            try {
                byte[] insertByte = new byte[1];
                // size % 2 % 1 is 0 for any size, so index 0 is used here and in the copy below.
                insertByte[size % 2 % 1] = randomByte();
                System.arraycopy(
                        inBytes,
                        i,
                        ret,
                        j++,
                        1);
                System.arraycopy(insertByte,
                        size % 2 % 1,
                        ret,
                        j++,
                        1);
            } catch (Exception ignored) {

                System.out.println("Exception 2");
                return ret;
            }
            i++;
            int control = (int)(Math.abs(Math.pow((randomByte() + 3), 7)));
            byte next = (byte)(size + 1);
            // The left side is always 0, and control, a non-negative double cast to int, is never
            // negative, so this branch does not return; with randomByte() at 2, control is 5^7 =
            // 78125.
            if (size % 2 % 1 > control) {
                System.out.println("Breaking: i: " + next + " P: " + control);
                return inBytes;
            }
            size = next;
        }
    }

    // Scales the harmonic sum of (i % 50) into a byte
    byte sampleByte(int i) {
       // For i = 0 this gives 0 and for i = 1 it gives 100; a negative i keeps i % 50 negative, so
       // harmonicSum never reaches its base case.
       return (byte)(100 * harmonicSum(i % 50));
    }

    // Sum of 1/n for n = 1..i
    double harmonicSum(int i) {
        if (i == 0) {
            return 0;
        }
        else {
            return harmonicSum(i - 1) + 1.0 / i;
        }
    }

    // Mixes x and y; falls back to a Fibonacci value when the arithmetic fails
    byte fibMix(int x, int y) {
        // While x exceeds y, x is halved and y tripled; the call fibMix(2, 0) from run() recurses
        // through (1, 0) to (0, 0).
        if(x > y) {
            return fibMix(x / 2, y * 3);
        }
        else {

            try {
                if (x > sampleByte(y)) {
                    return (byte) (x | y);
                }
                // (y*y)*(y+1)*(y+1) is the square of the even number y(y+1), so it stays a
                // multiple of 4 even after int wraparound; the divisor is 0, this line throws
                // ArithmeticException, and control goes to the catch.
                int quotient = (x * y) / ((y * y) * (y + 1) * (y + 1) % 4);
                byte mixed = fibMix(x / 3, y * 4);
                if (quotient > mixed) {
                    return (byte) (x);
                }
                return (byte) (y);
            }
            catch(Exception e) {
                // Builds Fibonacci numbers up to index x and returns the middle slot; for x = 0
                // the array is {0, 1} and the result is 1, which is what run() gets from fibMix(2,
                // 0).
                int[] arr = new int[Math.abs(x)+2];
                arr[0] = 0;
                arr[1] = 1;
                for(int i = 2; i <= x; i++)
                    arr[i] = arr[i-1] + arr[i-2];
                return (byte)(arr[arr.length / 2]);
            }
        }
    }

    /**
     * Reorders the bytes with one of two swap patterns, chosen by the sign of byte 10
     * @param result - the full byte array
     * @return the new byte array, or null for null or empty input
     */
    private byte[] reorderBytes(byte[] result) {
        if(result == null || result.length == 0) {
            return null;
        }
        // Byte 10 is signed, so 0 and the values from 0x80 up pick swapStride2; either way the
        // input needs at least 32 bytes.
        if(result[10] <= 0) {
            return swapStride2(result);
        }
        else {
            return swapStride4(result);
        }
    }

    @Override
    public void run() {
        // randomByte() returns 2, so x = 2, quarter = 0 and k = 2; the outer loop's test k > x
        // fails at once and its body is skipped.
        byte x = randomByte();
        int quarter = randomByte() / 4;
        int k = x + quarter;

        Math.sqrt(quarter * x * k);
        for(; k > x; k /= 2) {
            for(; k < x; k--) {
                if(k >= 105) {
                    if(k > Math.pow(this.modulus / 4, 2)) {
                        if(k % 2 == 1) {
                            k++;
                        }
                    }
                    else if(k % 2 == (x*x*(x+1)*(x+1)) % 4) {
                        Math.pow(2 * k + 1, 2);
                    }
                    else {
                        Math.pow(2 * k + 1 ,2);
                    }
                }
            }
            if(k >= 105) {
                if(k > Math.pow(this.modulus / 4, 2)) {
                    if(k % 2 == 1) {
                        k++;
                    } else {
                        for(; k > x; k--) {
                            if(k >= 105) {
                                if(k > Math.pow(this.modulus / 4, 2)) {
                                    if(k % 2 == 1) {
                                        k++;
                                    }
                                }
                                else if(k % 2 == (x*x*(x+1)*(x+1)) % 4) {
                                    Math.pow(2 * k + 1, 2);
                                }
                                else {
                                    Math.pow(2 * k + 1 ,2);
                                }
                            }
                        }
                    }
                }
                else if(k % 2 == (x*x*(x+1)*(x+1)) % 4) {
                    Math.pow(2 * k + 1, 2);
                }
                else {
                    Math.pow(2 * k + 1 ,2);
                }
            }
        }
        int i = randomByte();
        int limit = randomByte() / 4;

        // fill the buffer with random bytes
        for(;;) {
            // counter is incremented before indexing, so this writes buffer[1] to buffer[3] and
            // leaves buffer[0] as it was; on a fresh instance the buffer becomes {0, 2, 2, 2}.
            if (counter++ < 3) {
                buffer[counter] = randomByte();

                while (k > 0) {
                    Math.pow(k, 4);
                    k--;
                }
                // On the first run this reads a slot not yet written, so k becomes 0 and, with
                // limit 0, the loop below does not run.
                k = buffer[(counter + 1) % buffer.length];

                while(k > limit) {
                    if(k < 100) {
                        i++;
                    }
                    else if(k > Math.pow(this.modulus / 4, 2)) {
                        if(k % 2 == 1) {
                            k++;
                        }
                    }
                    else if(k % 2 == (limit*limit*(limit+1)*(limit+1)) % 4) {
                        i+= (1 / Math.pow(2 * k + 1, 2));
                    }
                    else {
                        float sum = 0;
                        while(k > 0) {
                            sum = (float)(sum + (1 / Math.pow(k, 4)));
                            k--;
                        }
                        double quartPi = Math.pow(3.14f, 4);
                        double accuracy = 100 - ((quartPi / 90) / sum) * 100;
                        boolean pass = accuracy < 1;
                        if(pass) {
                            i = (int) (-(1 / Math.pow(2 * k + 1, 2)));
                        }
                    }
                    k--;
                }
            }
            else {
                break;
            }
        }

        try {
            // A stored value of 0 means nothing saved yet; firstInstallTime is then stored so
            // later runs read the same value.
            installTime = PrefsStore.getSyncTime(context);
            if(installTime == 0) {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                installTime = packageInfo.firstInstallTime;
                PrefsStore.setSyncTime(context, installTime);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        try {
            // ((i*i*(i+1)*(i+1)) % 4) is always 0, so 27 / 0 throws ArithmeticException; the rest
            // of this try is skipped and the catch always runs.
            if(buffer[i % 4] < 27 / ((i*i*(i+1)*(i+1))  % 4)) {
                if(k <i) {
                    i++;
                }
                else if(k > Math.pow(this.modulus / 4, 2)) {
                    if(k % 2 == 1) {
                        k++;
                    }
                    else {
                        buffer[i % 4] = randomByte();
                    }
                }
            }
            if(limit < k * i / buffer[i % 5]) {
                int sum = 0;
                while(k > 0) {
                    sum += 1 / Math.pow(k, 4);
                    k--;
                    buffer[i++ % 4] = randomByte();
                }
                if(100 - Math.pow(3.14f, 4) / 90 / sum * 100 < 1.0) {
                    i = (int) (-(1 / Math.pow(2 * k + 1, 2)));
                }
            }

            {
                installTime = PrefsStore.getSyncTime(context);
                if(installTime == 0) {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                    installTime = packageInfo.firstInstallTime;
                    PrefsStore.setSyncTime(context, installTime);
                }
            }
            if(((k % 3 ) * limit + 1) / buffer[i % 4] == 27) {
                buffer[i++ % 4] = randomByte();
            }

            if(verifyPiSeries((float) (k * limit / i))) {
                if(limit < k * i / (buffer[i % 4] / (((i * i) * (i + 1) * (i + 1)) % 4))) {
                    buffer[i++ % 4] = (byte)(i - k);
                }
            }
        } catch(Exception e) {
            // on failure the key is rebuilt from the cached key bytes and the install time
            byte[] lTime = SecurityUtils.longToBytes(this.installTime);
            // The key becomes the cached key bytes followed by the bytes of installTime, and it is
            // the key both encryptions below use.
            key = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(GenerationWorker.context), lTime);
        }


        // i is 2, so size is 2 and buffer {0, 2, 2, 2} interleaves to {0, 2, 2, 2, 2, 2, 2, 2}.
        byte[] interleaved = interleaveBytes(buffer, (byte)(i % 8914));
        // fibMix(2, 0) returns 1.
        byte[] single = new byte[]{fibMix((byte) i, (byte) limit)};

        byte[] bytes = SecurityUtils.concatBytes(single, interleaved);

        // harmonicSum(0) is 0, so the payload is 10 bytes: 1, the eight interleaved bytes, then 0.
        single[0] = (byte) harmonicSum(limit);
        bytes = SecurityUtils.concatBytes(bytes, single);

        // The payload is encrypted with the hex text of key; the range copyRange(..., 2, 8) picks
        // from the cipher output is then padded with random bytes.
        byte[] padding = SecurityUtils.padWithRandom(SecurityUtils.copyRange(CryptoUtil.encrypt(SecurityUtils.bytesToHexString(key, false), bytes), 2, 8));
        // key is reassigned to copyRange(key, 0, 16) before the inner encryption; the hex output
        // of KeystoreAesCipher is decoded, padded and reordered by the sign of its byte 10.
        byte[] encrypted = reorderBytes(SecurityUtils.padWithRandom(SecurityUtils.hexToBytes(KeystoreAesCipher.encrypt(CryptoUtil.encrypt(key = SecurityUtils.copyRange(key,0,16), padding)))));

        // Replaces any existing file of that name; open and write failures are ignored, and the
        // listener is still notified.
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File(file.getPath()));
            os.write(encrypted, 0, encrypted.length);
            os.close();
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Key, seed buffer and output are passed to fillRandom after the write and before the
        // listener is told.
        SecurityUtils.fillRandom(key);
        SecurityUtils.fillRandom(buffer);
        SecurityUtils.fillRandom(encrypted);
        if(GenerationWorker.listener != null) {
            GenerationWorker.listener.onGenThreadCompleted(33);
        }
    }
}
