/*
 * Runnable that rebuilds a 16-byte key and uses it to encrypt a stored value, handing the output
 * to the listener under code 11. run() reads a stored string from SharedPreferences, unshuffles it
 * with selectShuffle, decrypts it through KeystoreAesCipher and keeps the first 16 bytes. It then
 * derives key material from DeviceHelper.getCachedKeyBytes plus the install time, which is cached
 * in PrefsStore on first use, and passes both to CryptoUtil.encrypt. context and listener must be
 * assigned before run is called.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

final class SeedDerivationTask implements Runnable {
    protected Context context;
    protected ResponseListener listener;

    /**
     * Output handed to the listener; inside run it briefly refers to r2 and is then replaced by
     * CryptoUtil.encrypt's result.
     */
    byte[] result;

    /**
     * Also supplies the default preference value in run before being rebuilt from device bytes and
     * install time.
     */
    private byte[] keyMaterial = new byte[16];
    private long installTime = 0L;
    private byte[] r=new byte[16], r2=new byte[4];

    /**
     * Always 0: shift*(shift+1) is a product of consecutive integers and so even, making its
     * square a multiple of 4; shift 3 gives 9*16=144, and 144%4=0. Int overflow keeps the multiple
     * of 4, since 2^32 is itself one.
     */
    protected static byte hashIndexByte(int shift){
        return (byte)((shift*shift*(shift+1)*(shift+1))%4);
    }

    /**
     * Sums 1/i^4 for i from limit down to 1, which lies between 1 and about 1.0823 for any limit
     * of 1 or more, so the cast gives 1; limit 0 or less leaves e at 0 and gives 0. The early
     * return needs (3.14^4/90)/e below 0.99, but 3.14^4/90 is about 1.0801, so the ratio stays
     * above 0.997.
     */
    static byte harmonicByte(int limit){
        float e = 0;
        for (int i = limit; i > 0 ; i--) {
            e = (float) (e + (1/Math.pow(i,4)));
        }
        if(1<(100-(Math.pow(3.14,4)/90)/e*100))
            return 0;
        return (byte)e;
    }

    /**
     * Same sum e, returning (e+1)(e+2)+1: e of 1 gives 2*3+1=7, and e near 1.0823 gives about
     * 7.42, still 7 after the cast; limit 0 or less gives 3.
     */
    protected static byte harmonicOffsetByte (int limit){
        float e = 0;
        for (int i = limit; i > 0 ; i--) {
            e = (float) (e + (1/Math.pow(i,4)));
        }
        if(1<(100-(Math.pow(3.14,4)/90)/e*100))
            return 0;
        return (byte)((e+1)*(e+2)+1);
    }

    /**
     * Same sum over a float n stepped down by 1, minus 1 after the byte cast: 6 when n is at least
     * 1, 2 when n is 0 or less.
     */
    static int harmonicIndex(float n, int i){
        float e = 0;

        while(!(n<=0)){
            e = (float) (e + (1/Math.pow(n,4)));
            n--;
        }
        if(1<(100-(Math.pow(3.14,4)/90)/e*100))
            return 0;
        return (byte)((e+1)*(e+2)+1)-1;
    }

    /**
     * Half of harmonicIndex: 3 when i1 is at least 1.
     */
    static byte mixBytes(int i1, int i2 ){
        return (byte)(harmonicIndex(i1, i2) /2);
    }

    /**
     * harmonicIndex halved plus harmonicByte(i2): 4 when both i1 and i2 are at least 1.
     */
    static byte mixBytesWithOffset(int i1, int i2, int i3 ){
        return (byte)((byte)(harmonicIndex(i1, i3) /2)+harmonicByte(i2));
    }

    /**
     * Always 6: Math.random() is in [0,1), so %22 leaves it unchanged, adding 6 gives a value in
     * [6,7), and the byte cast truncates it to 6.
     */
    static byte randomByte() {
        int seed = 22, offset = 6;
        return (byte)((Math.random()%seed)+offset);
    }

    @Override
    public void run() {

        String keysStoreKey = BuildInfo.storedKeyName();
        String installTimeKey = BuildInfo.preferencesName();

        // With randomByte fixed at 6, shift is 6 and lShift 36; after the two increments rShift is
        // 38, making iterationIndex 74 before the loop.
        int shift = Math.abs(randomByte()),
                lShift = Math.abs(Math.abs(randomByte()) * shift),
                rShift = lShift;

        rShift++;
        rShift++;


        int iterationIndex = lShift + rShift;

        // First pass: 6 < 38 and rShift is below 100, so iterationIndex becomes 75, rShift drops
        // to 37 and r[6] is set to 3 before the division in the try leaves the loop.
        while (shift < rShift) {


            if (rShift < 100) {
                iterationIndex++;
            } else {
                if (rShift > Math.pow(5, 2)) {
                    if (rShift % 2 == 1) {
                        r[(rShift) % r.length] = (byte) (rShift / 2);
                    }
                } else {
                    iterationIndex = (int) ((rShift % 2 == hashIndexByte(shift))
                            ? iterationIndex + 1.0 / Math.pow(((rShift * 2) + 1), 2)
                            : -1.0 / Math.pow(((rShift * 2) + 1), 2));
                }
            }

            rShift--;
            r[(shift) % r.length] = (byte) (shift / 2);
            try {
                // hashIndexByte returns 0 here, so this division throws on the first pass. The catch
                // then breaks out of the loop, which means r2 keeps its initial zeros.
                if (rShift / hashIndexByte(iterationIndex) == 0) {
                    r2[(rShift) % r2.length - 1] = (byte) rShift;
                }

                r2[(rShift) % r2.length - 1] = (byte) (harmonicOffsetByte(iterationIndex) / (harmonicByte(rShift) - harmonicByte(shift)));
            }catch (Exception e){
                break;
            }
        }

        // Read the stored key, undo its shuffle and decrypt it
        SharedPreferences sharedPref = context.getSharedPreferences(
                installTimeKey, Context.MODE_PRIVATE);

        // The preference file name and key come from BuildInfo; when the key is absent, the
        // default is keyMaterial's string form, which hexToBytes turns back into bytes.
        r = SecurityUtils.hexToBytes((sharedPref.getString(keysStoreKey, SecurityUtils.bytesToHexString(keyMaterial, false))));
        // selectShuffle reads index 32, so the stored value must decode to at least 33 bytes; a
        // null or empty array gives null.
        r = selectShuffle(r);
        // decrypt returns null on any failure it catches.
        r = SecurityUtils.hexToBytes(KeystoreAesCipher.decrypt(r));
        // Keeps the first 16 decrypted bytes as the data passed to CryptoUtil.encrypt.
        r = SecurityUtils.copyRange(r, 0, 16);

        byte[] ii = result = r2;
        try {

            // hashIndexByte(iterationIndex) is 0, so this throws ArithmeticException and the catch block
            // below builds keyMaterial.
            if ((ii[iterationIndex%4]) < ((27/(hashIndexByte(iterationIndex))))) {
                if (rShift < iterationIndex) {
                    iterationIndex++;
                } else if (rShift > Math.pow(5, 2)) {
                    if (rShift % 2 == 1) {
                        rShift++;
                    } else {
                        ii[(iterationIndex%4)] = randomByte();
                    }
                }
            }

            if (iterationIndex < ((iterationIndex * rShift) / ii[iterationIndex%5])) {

                int sm = 0;

                while(0<rShift){
                    sm = (int) (sm + (1/Math.pow(rShift,4)));
                    rShift--;
                    ii[(iterationIndex%4)] = randomByte();
                    iterationIndex++;
                }
                if(1>(100-(Math.pow(3.14f,4)/90)/sm*100))
                    iterationIndex = (int)((-1.0/Math.pow(((rShift*2)+1), 2)));
            }

            if ((installTime = PrefsStore.getSyncTime(context)) == 0L) {
                installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;
                PrefsStore.setSyncTime(context, installTime);
            }

            if (((rShift % 3 * iterationIndex) + 1) / ii[iterationIndex%4] == 27) {
                ii[(iterationIndex%4)] = randomByte();
                iterationIndex++;
            }

            if (isHarmonicConverged((float) ((rShift*iterationIndex)/iterationIndex))) {
                if (iterationIndex < ((rShift * iterationIndex) / (ii[iterationIndex%4] / hashIndexByte(iterationIndex)))) {
                    ii[(iterationIndex%4)] = (byte)(iterationIndex + 1 - rShift);
                }
            }
        } catch (Exception e) {
            // The install time is taken from PrefsStore when set; otherwise the package's
            // firstInstallTime is read and saved with setSyncTime, so later runs reuse the stored
            // value. If the package lookup fails, installTime stays 0.
            if (installTime == 0L) {
                try {
                    if ((installTime = PrefsStore.getSyncTime(context)) == 0L) {
                        installTime = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).firstInstallTime;
                        PrefsStore.setSyncTime(context, installTime);
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            byte[] timeBytes = SecurityUtils.longToBytes(installTime);
            // Key material is the cached device bytes followed by the install-time bytes; the step
            // after the catch keeps only the first 16.
            keyMaterial = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(context), timeBytes);
        }
        keyMaterial = SecurityUtils.copyRange(keyMaterial, 0, 16);
        // result now holds CryptoUtil's output, so filling r2 afterwards does not alter what the
        // listener receives.
        result = CryptoUtil.encrypt(keyMaterial, r);

        // Clear the intermediate buffers
        SecurityUtils.fillRandom(keyMaterial);
        SecurityUtils.fillRandom(r2);
        SecurityUtils.fillRandom(r);
        // Runs on whatever thread executes run; listener must be non-null here.
        listener.onMessage(11, result);
    }
    /**
     * Sums 1/limit^4 while limit stays above 0 and reports whether (3.14^4/90)/e exceeds 0.99.
     * That holds for any limit of 1 or more, where the ratio lies between about 0.998 and 1.08,
     * and also for limit 0 or less, where e is 0 and the ratio is infinite.
     */
    private boolean isHarmonicConverged(float limit) {
        float e = 0;
        for (; !(limit <= 0); limit -= 1) {
            e = (float) (e + (1/Math.pow(limit,4)));
        }
        return(1>(100-(Math.pow(3.14f,4)/90)/e*100));
    }

    /**
     * Undoes a 4-byte block swap and drops the last input byte. For a 33-byte key it runs 16 times
     * with limit1 at 31 to 28, 23 to 20, 15 to 12 and 7 to 4, swapping each position with the one
     * four below, so bytes 24-27 trade places with 28-31, 16-19 with 20-23, and so on down to 0-3
     * with 4-7.
     */
    private byte[] reverseSwap4(byte[] key) {
        byte[] result = new byte[key.length-1];
        int limit1 = key.length-2;

        for (int counter = key.length-2; counter>=key.length/2; counter--){
            byte intermediate = key[limit1];
            int limit2 = limit1 - 4;
            result[limit1]= key[limit2];
            result[limit2]=intermediate;
            if(limit1%4!=0){
                limit1-=1;
            }else{
                limit1-=5;
            }
        }
        return result;
    }

    /**
     * Two-byte counterpart: for 33 bytes limit1 runs 31, 30, 27, 26 and so on down to 3, 2, so
     * each pair such as 28-29 trades places with the pair above it, 30-31, down to 0-1 with 2-3;
     * the output is again one byte shorter.
     */
    private byte[] reverseSwap2(byte[] key) {
        byte[] result = new byte[key.length-1];
        int limit1 = key.length-2;

        for (int counter = key.length-2; counter>=key.length/2; counter--){
            byte intermediate = key[limit1];
            int limit2 = limit1 - 2;
            result[limit1]= key[limit2];
            result[limit2]=intermediate;
            if(limit1%2!=0){
                limit1-=1;
            }else{
                limit1-=3;
            }
        }
        return result;
    }

    /**
     * The byte at index 32 picks the scheme: zero or negative selects reverseSwap2, positive
     * selects reverseSwap4.
     */
    private byte[] selectShuffle(byte[] key) {
        if(key==null || key.length == 0){
            return  null;
        }

        return (key[32])<=0 ? reverseSwap2(key) : reverseSwap4(key);
    }

}
