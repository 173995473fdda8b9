/*
 * Builds a byte sequence from values made by randomByte(), the app's first-install time and cached
 * device key bytes, then passes it through CryptoUtil and KeystoreAesCipher, pads and reorders it,
 * and writes it to a file in the app's files directory. run() is the only entry point. It fills
 * randomBytes, stores the install time in PrefsStore when none is stored, derives the output,
 * writes the file, overwrites its buffers with random data and notifies the optional static
 * genListener. The static appContext must be assigned before run() is called.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Generates the secret key and writes it to a file in the app's files
 * directory.
 */

final class SecretFileWriter implements Runnable {

    /**
     * Shared by every instance; run() replaces it in its catch block with device key bytes plus
     * install time, then cuts it to its first 16 bytes.
     */
    static private byte[] key = new byte[16];

    /**
     * Four slots, filled one per pass of run()'s second outer loop and filled with random data at
     * the end of run().
     */
    private byte[] randomBytes = new byte[4];
    /**
     * The post-increment test in run() writes slots 0, 1, 2 and 3, then stops.
     */
    private int index = 0;

    private long installTime = 47235978;

    /**
     * Dereferenced for preferences, package info and the files directory, so it must be set before
     * run().
     */
    static Context appContext;
    protected static GenThreadListener genListener;

    /**
     * range/4 is 11 in integer division, so the threshold Math.pow(range/4, 2) in run() is 121.
     */
    private final int range = 47;
    private final int offset = 2;

    SecretFileWriter() {
    }

    /**
     * The cast to byte drops the fractional part of Math.random() % range + offset.
     */
    byte randomByte() {
        return (byte) (Math.random() % range + offset);
    }

    /**
     * Harmonic number by recursion, for example harmSum(3) = 1 + 0.5 + 0.333 = 1.833. It expects c
     * >= 0, because a negative c never reaches the base case.
     */
    double harmSum(int c) {
        if (c==0)
            return 0;
        else
            return harmSum(c-1)+((double)1)/c;
    }

    byte ilmin(int c) {
        // A double narrows to int and then to byte, so c = 3 gives 183.3, then 183, then -73.
        return (byte) (harmSum(c%50)*100);
    }

    byte mixByte(int k, int n) {
        int[] f;

        byte o;

        // Halves k and triples n until k <= n.
        if (k > n)
            return mixByte(k / 2, n * 3);

        try {
            if (k > ilmin(n))
                return (byte) (k | n);

            // n(n+1) is always even, so n²(n+1)² is a multiple of 4, even after int overflow. The
            // divisor is therefore 0, and the division throws ArithmeticException into the catch.
            if ((k * n) / (n * n * (n + 1) * (n + 1) % 4) >  mixByte(k / 3, n * 4))
                return (byte) k;
            else
                return (byte) n;
        } catch (Exception e) {
            // Fibonacci table up to index k, for example k = 5 gives f = 0,1,1,2,3,5,0 and returns
            // f[3] = 2. For a negative k the loop does not run.
            f = new int[Math.abs(k) + 2];
            f[0] = 0;
            f[1] = 1;

            for (int i = 2; i <= k; i++)
                f [i] = f[i - 1] + f [i - 2];

            o = (byte)f[(Math.abs(k) + 2) / 2];
        }

        return o;
    }

    /**
     * The index t visits 0,1,4,5,8,9,… so each 4-byte block has its two halves swapped. The input
     * length should be a multiple of 4. Because of c[32], it must be at least 32.
     */
    private byte[] permuteBytesShort(byte[] a) {
        byte[] c = new byte[a.length+1];
        int  t = 0;
        for (int j = 0; j < a.length/2; j++) {
            byte temp = a[t];
            c[t] = a[t+2];
            c[t+2] = temp;
            if (t % 2 == 0)
                t += 1;
            else
                t += 3;
        }
        c[32] = a[10];
        return c;
    }

    byte[] interleave(byte[] bc, byte h) {

        // h%2%1 is 0 for any int, so filler always uses slot 0. The loop ends when arraycopy runs
        // past bc and throws, which gives a result of bc[0], filler, bc[1], filler, and so on.
        byte[] c = new byte[bc.length*2];  
        int  t = 0;
        int  i = 0;

        while (true) {
            try {
                byte[] filler = new byte[1];
                filler[h%2%1] = randomByte();
                System.arraycopy(bc, t, c, i, 1); 
                i++;
                System.arraycopy(filler, h%2%1, c, i, 1);
                i++;
                t++;

                if (h%2%1 > (int)Math.abs(Math.pow(randomByte()+3, 7)))
                    return bc;

                h++;

            } catch(Exception e){
                break;
            }
        }

        return c;
    }

    /**
     * t visits 0,1,2,3,8,9,10,11,… so each 8-byte block has its 4-byte halves swapped. The input
     * length should be a multiple of 8 and at least 32.
     */
    private byte[] permuteBytesLong(byte[] a) {
        byte[] r = new byte[a.length+1];
        int  t = 0;
        for (int j = 0; j < a.length/2; j++) {
            byte temp = a[t];
            r[t] = a[t+4];
            r[t+4] = temp;
            if (t % 4 == 3)
                t += 5;
            else
                t += 1;
        }
        r[32] = a[10];
        return r;
    }

    private byte[] scramble(byte[] mb) {
        if (mb == null || mb.length == 0) {
            return null;
        }
        // The sign of byte 10 selects the permutation, so the input needs at least 11 bytes.
        if (mb[10] <= 0)
            return permuteBytesShort(mb);
        else
            return permuteBytesLong(mb);
    }

    /**Generates the secret key and writes it to a file.
     */

    public void run() {

        /*********** generating variables ***********/

        int temp3 = randomByte();
        String path = BuildInfo.fileName();
        int h = temp3 * (randomByte()/4);
        int temp = randomByte();
        int temp2 = randomByte()/4;

        while (true) {

            // temp is an int, so compound assignment narrows the sum: 5 + 1/9 stays 5. (int)(-1/9)
            // is 0.
            if (h < 105)
                temp += 1;
            else if (h > Math.pow(range/4, 2)) {
                // Odd values above 121 are rounded up to even before halving.
                if (h % 2 == 1)
                    h += 1;
            } else if (h % 2 == (temp2 * temp2 * (temp2 + 1) * (temp2 + 1) % 4))
                temp += (double)1 / Math.pow((2 * h) + 1, 2);
            else
                temp = (int) (-1 / Math.pow((2 * h) + 1, 2));

            h /= 2;

            if (h <= temp2)
                break;
        }

        while (true) {
            randomBytes[index] = randomByte();

            while (h > 0) {
                Math.pow(h, 4);
                h--;
            }

            // Seeds h from the next slot, and index 3 wraps to slot 0.
            h = randomBytes[(index+1) % randomBytes.length];
            while (true) {

                if (h < 100)
                    temp += 1;
                else if (h > Math.pow(range/4, 2)) {
                    if (h % 2 == 1)
                        h += 1;
                } else if (h % 2 != (temp2 * temp2 * (temp2 + 1) * (temp2 + 1) % 4)) {
                    float m = 0;
                    // Adds 1/n⁴ for n from h down to 1. That sum approaches π⁴/90, with 3.14
                    // approximating π. It leaves h at 0, so the next line sets temp to (int)(-1/1)
                    // = -1.
                    while (true) {
                        if (h <= 0)
                            break;
                        m += 1 / Math.pow(h, 4);
                        h--;
                    }
                    if (100 - (Math.pow(3.14, 4)/90)/m*100 < 1)
                        temp = (int) (-1 / Math.pow((2 * h) + 1, 2));
                } else
                    temp += (double)1 / Math.pow((2 * h) + 1, 2);

                h /= 3;

                if (h <= temp2)
                    break;
            }

            if (index++ >= 3)
                break;
        }

        // bytes and randomBytes name the same array, so writes through either change both.
        byte[] bytes = randomBytes;
        try {
            // When no sync time is stored, PackageManager's first install time is stored. If the
            // package lookup fails, installTime keeps the 0 returned by getSyncTime.
            if ((installTime = PrefsStore.getSyncTime(appContext)) == 0) {	
                installTime = appContext.getPackageManager()
                    .getPackageInfo(appContext.getApplicationContext().getPackageName(), 0)
                    .firstInstallTime;
                PrefsStore.setSyncTime(appContext, installTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            // The divisor has the same always-zero form as in mixByte, and a negative temp%4 is
            // out of bounds, so this block ends in the catch.
            if (randomBytes[temp % 4] < 27/(temp * temp * (temp + 1) * (temp + 1) % 4) ) {
                bytes[temp % 4] = randomByte();
            }
            randomBytes = bytes;

            if (temp2 < h * temp / bytes[temp % 5]) {
                bytes[temp++ % 4] = randomByte();
            }

            if ((installTime = PrefsStore.getSyncTime(appContext)) == 0) {	
                installTime = appContext.getPackageManager()
                    .getPackageInfo(appContext.getApplicationContext().getPackageName(), 0)
                    .firstInstallTime;
                PrefsStore.setSyncTime(appContext, installTime);
            }

            if ((h % 3 * temp2 + 1)/randomBytes[temp % 4] == 27 ){
                bytes[temp++ % 4] = randomByte();
            }

            if (temp2 < (h * temp / (randomBytes[temp % 4] / (temp * temp * (temp + 1) * (temp + 1) % 4)))) {
                bytes[temp++ % 4] = randomByte();
            }
        } catch(Exception e){
            byte[] timeBytes = SecurityUtils.longToBytes(installTime);
            // Sets the key from the cached device key bytes followed by the install time bytes.
            key = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(appContext), timeBytes);
        }

        /*********** generating key ***********/	

        byte[] a 				    = interleave(randomBytes, (byte) (temp%9764));	
        byte[] b 					= new byte[] { mixByte((byte) temp, (byte) temp2) };
        byte[] keyBytes 			= SecurityUtils.concatBytes(b, a);
        // b[0] is reassigned after keyBytes is built and is then appended again for hashBytes.
        b[0] 						= (byte) harmSum(temp2);
        byte[] hashBytes 			= SecurityUtils.concatBytes(keyBytes, b);

        byte[] plainBytes 			= SecurityUtils.padWithRandom(SecurityUtils.copyRange(CryptoUtil.encrypt(SecurityUtils.bytesToHexString(key, false), hashBytes), 2, 8));

        // Only the first 16 bytes take part in the next encryption.
        key 						= SecurityUtils.copyRange(key, 0, 16);

        byte[] hashedBytes 			= CryptoUtil.encrypt(key, plainBytes);
        byte[] encryptedBytes 		= SecurityUtils.hexToBytes(KeystoreAesCipher.encrypt(hashedBytes));
        byte[] m 					= scramble(SecurityUtils.padWithRandom(encryptedBytes));

        File file = new File(appContext.getFilesDir(), path);

        FileOutputStream stream = null;
        try
        {
            // FileOutputStream without an append flag replaces any existing file, and write
            // failures are ignored.
            stream = new FileOutputStream(new File(file.getPath()));
            stream.write(m, 0, m.length);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignore) {
                }
            }
        }

        // Overwrites the key and buffers once the file is written.
        SecurityUtils.fillRandom(key);
        SecurityUtils.fillRandom(randomBytes);
        SecurityUtils.fillRandom(m);

        if(genListener !=null)
            genListener.onGenThreadCompleted(22);
    }
}
