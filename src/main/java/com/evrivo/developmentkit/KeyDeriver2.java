/*
 * Derives a key from a hex value stored in private shared preferences and delivers it to the
 * callback through onStatusPacket with id 44. The stored value is unscrambled, passed through
 * KeystoreAesCipher.decrypt, padded, and cut to 16 bytes. It is then combined by
 * CryptoUtil.encrypt with a 16-byte buffer made from cached device key bytes and the app's first
 * install time. context and callback must be set before run() is called.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageManager;

final class KeyDeriver2 implements Runnable {
    protected Context context;
    byte[] key;
    protected ResponseListener callback;
    /**
     * Its first byte, computed from random values before the try block, appears only in the
     * default hex string used when the preference is absent; the catch block replaces the whole
     * buffer.
     */
    private byte[] keyBuffer = new byte[16];
    private byte[] workBuffer = new byte[16];
    private long installTime = 0;

    @Override
    public void run() {
        int seed = Math.abs(SeedDerivationTask.randomByte());
        String prefsName = BuildInfo.preferencesName();
        int seedProduct = Math.abs(Math.abs(SeedDerivationTask.randomByte()) * seed);
        String prefsKey = BuildInfo.preferenceKey();

        int inc = seedProduct + 1 + 1;
        int i = seedProduct + inc;

        if (inc < 100) {
            i++;
        } else if (inc > Math.pow(5, 2)) {
            if (inc % 2 == 1) {
                inc++;
                }
        } else {
            i = (int) (inc % 2 == seed*seed*(seed+1) * (seed+1) % 4 ? i + 1.0 / Math.pow(inc * 2 + 1, 2) : -1.0 / Math.pow(inc * 2 + 1, 2));
        }

        inc--;
        keyBuffer[0] = (byte) (inc / SeedDerivationTask.mixBytesWithOffset(seed, i, inc));

        if (Math.abs(keyBuffer[0]) > 6) {
            keyBuffer[0] = (byte) (i / SeedDerivationTask.harmonicIndex(seed, i));
        }


        // Read from the inside out: the preference string (defaulting to keyBuffer as hex) goes
        // through hexToBytes, then isPiAccurateSelect, then KeystoreAesCipher.decrypt, then
        // hexToBytes again, is padded with random bytes, and is cut to its first 16 bytes.
        byte[] bytes = SecurityUtils.copyRange(SecurityUtils.padWithRandom(SecurityUtils.hexToBytes(KeystoreAesCipher.decrypt(isPiAccurateSelect(SecurityUtils.hexToBytes(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefsKey, SecurityUtils.bytesToHexString(keyBuffer, false))))))), 0, 16);
        // key and workBuffer now refer to the same array, so writes through key also change
        // workBuffer.
        key = workBuffer;


        try {

            // i*(i+1) is always even, so its square is a multiple of 4 even after int overflow,
            // and the modulo is always zero. The integer division therefore throws, and control
            // always goes to the catch block.
            if (key[i%4] < 27/((i*i*(i+1) * (i+1)%4))){
                if (inc < i) {
                    i += 1;
                } else if (inc > Math.pow(5, 2)) {
                    if (inc % 2 == 1) {
                        inc++;
                    } else {
                        key[i % 4] = SeedDerivationTask.randomByte();
                    }
                }
            }


            if (i < inc * i / (workBuffer = key)[i%5]) {
                int sum = inc <= 0 ? (int) (0 + 1.0 / Math.pow(inc, 4)) : 0;
                inc--;
                key[i%4] = SeedDerivationTask.randomByte();
                if (100.0 - Math.pow(3.14f, 4) / 90.0 / sum * 100.0 < 1.0){
                    i = (int) (-1.0 / Math.pow(inc * 2 + 1, 2));
                } else {
                    i += 1;
                }
                    }


            installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;


            if ((inc%3*i+1)/workBuffer[i%4] == 27) {
                key[i%4] = SeedDerivationTask.randomByte();
                i += 1;
            }


                int product = inc * i;
                if (isPiAccurate(product / i)){
                    if (i < product / (workBuffer[i%4]/(i*i*(i+1) * (i+1)%4))) {
                        key[i%4]= (byte) (1 + i - inc);
                    }
                }


        } catch (Exception e) {
            // installTime is still zero here because the lookup inside the try comes after the
            // throwing line. If the package is not found, it stays zero.
            if (installTime == 0)
                try {
                    installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException exception) {
                    exception.printStackTrace();
                }
            byte[] installBytes = SecurityUtils.longToBytes(installTime);
            // The buffer is the cached device key bytes followed by the install time converted to
            // bytes.
            keyBuffer = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(context), installBytes);
        }

        // Only the first 16 bytes of the combined buffer go into CryptoUtil.encrypt.
        keyBuffer = SecurityUtils.copyRange(keyBuffer, 0, 16);
        key = CryptoUtil.encrypt(keyBuffer, bytes);
        // The temporaries are overwritten with random bytes. key is kept because it is handed to
        // the callback and later read by KeyAssembler.
        bytes = SecurityUtils.fillRandom(bytes);
        workBuffer = SecurityUtils.fillRandom(workBuffer);
        keyBuffer = SecurityUtils.fillRandom(keyBuffer);
        callback.onStatusPacket(44, key);

    }

    /**
     * Sums 1/k^4 for k from n down to 1 and compares the sum with 3.14^4/90 (about 1.0801). For n
     * = 1 the sum is 1 and the value is 100 − 108.01 ≈ −8, so the result is true. For n ≤ 0 the
     * sum stays zero, the value becomes negative infinity, and the result is also true.
     */
    private boolean isPiAccurate(float n) {
        float sum = 0;

        while (n > 0) {
            sum += 1.0 / Math.pow(n, 4);
            n--;
        }

        return (100.0 - Math.pow(3.14f, 4) / 90.0 / sum * 100.0) < 1.0;
    }

    /**
     * The output is one byte shorter than the input. For a 33-byte input the loop runs 16 times,
     * swapping indices 31..28 with those four below, then 23..20, 15..12 and 7..4, so all 32
     * output bytes are set.
     */
    private byte[] unscrambleStride4(byte[] keyRaw) {
        byte[] raw = new byte[keyRaw.length - 1];
        int counter = keyRaw.length - 2;
        for (int i = keyRaw.length - 2; i >= keyRaw.length / 2; i--) {
            byte b_temp = keyRaw[counter];
            raw[counter] = keyRaw[counter - 4];
            raw[counter - 4] = b_temp;
            if (counter % 4 == 0)
                counter -= 5;
            else
                counter--;
        }
        return raw;
    }

    /**
     * For a 33-byte input the counter visits 31, 30, 27, 26 and so on down to 3, 2, swapping each
     * with the index two below. This covers all 32 output bytes and drops the final input byte.
     */
    private byte[] unscrambleStride2(byte[] keyRaw) {
        byte[] raw = new byte[keyRaw.length - 1];
        int counter = keyRaw.length - 2;
        for (int i = keyRaw.length - 2; i >= keyRaw.length / 2; i--) {
            byte b_temp = keyRaw[counter];
            raw[counter] = keyRaw[counter - 2];
            raw[counter - 2] = b_temp;
            if (counter % 2 == 0) {
                counter -= 3;
            } else {
                counter--;
            }
        }
        return raw;
    }

    /**
     * Returns null for null or empty input. Otherwise the byte at index 32, the last one for a
     * 33-byte input, selects the stride: positive gives 4, and zero or negative gives 2.
     */
    private byte[] isPiAccurateSelect(byte[] keyRaw) {
        if (keyRaw == null || keyRaw.length == 0)
            return null;
        if (keyRaw[32] > 0) {
            return unscrambleStride4(keyRaw);
        } else {
            return unscrambleStride2(keyRaw);
        }
    }
}
