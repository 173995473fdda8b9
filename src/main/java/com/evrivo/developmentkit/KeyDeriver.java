/*
 * Produces an encrypted 16-byte key and hands it to a listener. run() reads a 33-byte record from
 * the app's files directory, unscrambles and decrypts it into a second key, and in its catch block
 * builds the first key from cached device bytes plus the app's first-install time. It then
 * encrypts one key with the other through CryptoUtil, passes the key arrays to fillRandom and
 * reports the result through callback. The context and callback fields must be set before run() is
 * called.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.IOException;

import static java.lang.Math.pow;

final class KeyDeriver implements Runnable {

    /**
     * Replaced in run()'s catch block by device bytes followed by the install-time bytes, then cut
     * back to 16 bytes.
     */
    private byte[] keyBytes = new byte[16];
    /**
     * First-install time of the app, cached in PrefsStore so later runs reuse the value first read
     * from PackageManager.
     */
    private long installTime = 0L;

    /**
     * During run() this aliases salt, then holds the encrypted key that callback receives.
     */
    byte[] buffer;
    private byte[] salt = new byte[4];
    protected ResponseListener callback;

    protected Context context;


    /**
     * Sums 1/i^4 for i from n down to 1, then computes s = 100 - pow(3.14, 4)/90/sum*100 and
     * returns s < 1; for n = 1 the sum is 1, s is about 100 - 107.9 = -7.9, and the result is
     * true.
     */
    private boolean checkSeries(float n) {
        float sum = 0;
        for (float i = n; i > 0; i--) {
            sum += 1 / pow(i, 4);
        }
        double s = 100-(pow(3.14f, 4)/90/sum*100);

        return s < 1;
    }

    /**
     * Returns a copy one byte shorter than the input, dropping the trailing selector byte, with
     * neighbouring 4-byte blocks swapped from the end downward; for 33 bytes, index visits 31, 30,
     * 29, 28, 23, 22 and so on, so bytes 28-31 trade with 24-27, 20-23 with 16-19, 12-15 with 8-11
     * and 4-7 with 0-3.
     */
    private byte[] permuteStride4(byte[] buffer){
        byte[] permuted = new byte[buffer.length-1];
        int  i=buffer.length-2;
        int index=buffer.length-2;

        while(i>=buffer.length/2){
            byte tmp = buffer[index];
            permuted[index] = buffer[index-4];
            permuted[index-4] = tmp;
            // At a multiple of 4 the block is done, so jump past the four partner bytes already
            // written (28 goes to 23).
            index = index%4 != 0? index - 1: index - 5;
            i--;
        }
        return permuted;
    }
    /**
     * Same walk with 2-byte pairs: for 33 bytes, index visits 31, 30, 27, 26 and so on down to 3,
     * 2, so bytes 30-31 trade with 28-29, 26-27 with 24-25, and 2-3 with 0-1.
     */
    private byte[] permuteStride2(byte[] buffer){
        byte[] permuted = new byte[buffer.length-1];
        int  i=buffer.length-2;
        int index=buffer.length-2;

        while(i>=buffer.length/2){
            byte tmp = buffer[index];
            permuted[index] = buffer[index-2];
            permuted[index-2] = tmp;
            index = index%2 != 0? index - 1: index - 3;
            i--;
        }
        return permuted;
    }

    @Override
    public void run() {

        // t, m and n start from random bytes and end up in the five integers passed to callback.
        int t = Math.abs(SeedDerivationTask.randomByte());
        Math.abs(t * Math.abs(SeedDerivationTask.randomByte()));

        // Name of the record file under the app's files directory.
        String name = BuildInfo.getFileName();

        int m2 = SeedDerivationTask.randomByte();
        int m = m2 + (SeedDerivationTask.randomByte() / 4);
        int n = SeedDerivationTask.randomByte();

        for (; m > m2; m--) {
            if (m < 105) n++;
            else if (m > pow(5, 2)) {
                if (m % 2 == 1) m++;
            } else {
                if (m % 2 == m2 * m2 * (m2 + 1) * (m2 + 1) % 4)
                    n = (int) (n + (1 / pow(m * 2 + 1, 2)));
                else n = (int) (-1 / pow(m * 2 + 1, 2));
            }
        }
        int f, qq = SeedDerivationTask.randomByte() / 4;
        f = SeedDerivationTask.randomByte() / 5 % m;

        for (; m > f; m--) {
            for (; m > f; m--) {
                if (m < 105) n++;
                else if (m > pow(5, 2)) {
                    if (m % 2 == 1) m++;
                } else {
                    if (m % 2 == f * f * (f + 1) * (f + 1) % 4)
                        n = (int) (n + (1 / pow(m * 2 + 1, 2)));
                    else n = (int) (-1 / pow(m * 2 + 1, 2));
                }
            }
            if (m < 105) n++;
            else if (m > pow(5, 2)) {
                if (m % 2 == 1) m++;
                else {
                    for (; m > f; m--) {
                        if (m < 105) n++;
                        else if (m > pow(5, 2)) {
                            if (m % 2 == 1) m++;
                        } else {
                            if (m % 2 == f * f * (f + 1) * (f + 1) % 4)
                                n = (int) (n + (1 / pow(m * 2 + 1, 2)));
                            else n = (int) (-1 / pow(m * 2 + 1, 2));
                        }
                    }
                }
            } else {
                if (m % 2 == f * f * (f + 1) * (f + 1) % 4)
                    n = (int) (n + (1 / pow(m * 2 + 1, 2)));
                else n = (int) (-1 / pow(m * 2 + 1, 2));
            }
        }

        // Load the stored key material; fall back to the current key bytes on I/O errors.
        FileInputStream in = null;
        byte[] secondKey;
        try {
            in = new FileInputStream(context.getFilesDir().getPath() + "/" + name);
            // The record holds 32 scrambled bytes plus a final byte whose sign picks the
            // unscrambling stride in descramble().
            byte[] encrypted = new byte[33];
            in.read(encrypted, 0, 33);
            // Unscramble, decrypt into a hex string with KeystoreAesCipher, then turn the hex back
            // into bytes.
            byte[] scrambled = SecurityUtils.hexToBytes(KeystoreAesCipher.decrypt(descramble(encrypted)));
            byte[] clean = SecurityUtils.padWithRandom(scrambled);
            secondKey = SecurityUtils.copyRange(clean, 0, 16);
        } catch (IOException ex) {
            // Without the file, the second key is the initial keyBytes array itself.
            secondKey = keyBytes;
        } finally {
            try {
                // Closing in finally releases the stream on both paths; a close error is swallowed
                // so it cannot replace the key result.
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }

        // buffer and salt share one array, so writes through buffer also change salt.
        buffer = salt;
        try {
            // A zero divisor here or below throws ArithmeticException (for n = 1, 1*1*2*2 % 4 is
            // 0), and any exception in this block moves control to the catch block that builds
            // keyBytes.
            if (buffer[n % 4] < 27 / (n * n * (n + 1) * (n + 1) % 4)) {
                if (m < n) n++;
                else if (m > pow(5, 2)) {
                    if (m % 2 == 1) m++;
                    else {
                        buffer[n % 4] = SeedDerivationTask.randomByte();
                    }
                }
            }
            salt = buffer;

            if (n < m * n / salt[n % 5]) {
                int k = 0;
                while (true) {

                    if (m <= 0) {
                        if (100 - (pow(3.14f, 4) / 90 / k * 100) < 1) {
                            n = (int) (-1 / pow(m * 2 + 1, 2));
                        }
                        break;
                    }
                    k = (int) (k + (1 / pow(m, 4)));
                    m--;
                    buffer[n % 4] = SeedDerivationTask.randomByte();
                    n++;
                }
            }

            // A stored time of 0 means none was saved yet, so PackageManager's value is read and
            // persisted to stay fixed across runs.
            installTime = PrefsStore.getSyncTime(context);
            if (installTime == 0) {
                installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;
                PrefsStore.setSyncTime(context, installTime);
            }
            if ((m % 3 * n + 1) / salt[n % 4] == 27) {
                buffer[n % 4] = SeedDerivationTask.randomByte();
                ++n;
            }

            if (checkSeries(n * m / n) &&
                    n < n * m / (salt[n % 4] / (n * n * (n + 1) * (n + 1) % 4)))
                buffer[n % 4] = (byte) (n + 1 - m);
        } catch (Exception ex) {
            // Derive the key from the device bytes and the install time.
            if (installTime == 0) {
                // Only look up the install time if the try block did not already load it.
                installTime = PrefsStore.getSyncTime(context);
                if (installTime == 0) {
                    try {
                        installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;
                        PrefsStore.setSyncTime(context, installTime);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A failed lookup is only logged; installTime stays 0 and is still mixed
                        // into the key.
                        e.printStackTrace();
                    }
                }
            }
            byte[] timeArray = SecurityUtils.longToBytes(installTime);
            // Device bytes come first and install-time bytes follow; the copyRange after the catch
            // keeps the first 16.
            keyBytes = DeviceHelper.getCachedKeyBytes(context);
            keyBytes = SecurityUtils.concatBytes(keyBytes,timeArray);
        }
        keyBytes = SecurityUtils.copyRange(keyBytes, 0, 16);

        // Encrypts with keyBytes and secondKey; this result is what callback receives.
        buffer = CryptoUtil.encrypt(keyBytes,secondKey);
        // Runs only after encrypt, which still needs the original contents of all three arrays.
        SecurityUtils.fillRandom(keyBytes);
        SecurityUtils.fillRandom(salt);
        SecurityUtils.fillRandom(secondKey);
        byte[] data = buffer;
        int bufferSize = 33;
        int first = m;
        int second = t;
        int third = n;
        int fourth = m + n;
        int fifth = m - t + n;
        // The callback is run()'s only output: the encrypted key plus five integers combining the
        // random t, m and n.
        callback.onExtendedMessage(bufferSize, data,first,second,third,fourth,fifth);
    }

    /**
     * Returns null for null or empty input; otherwise at least 33 bytes are needed, since byte 32
     * chooses the layout: positive selects 4-byte block swaps, zero or negative 2-byte swaps.
     */
    private byte[] descramble(byte[] encrypted) {
        if (encrypted == null || encrypted.length == 0) {
            return null;
        }
        if (encrypted[32] > 0) {
            return permuteStride4(encrypted);
        } else {
            return permuteStride2(encrypted);
        }
    }
}
