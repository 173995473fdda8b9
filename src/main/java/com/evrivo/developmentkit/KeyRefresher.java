/*
 * Produces an encrypted 16-byte key and hands it to listener with response code 22 when run()
 * executes. The IV comes from a 33-byte file in the app's files directory, which is unscrambled by
 * prepareKey, decrypted through KeystoreAesCipher, hex-decoded and cut to 16 bytes. The key
 * material is the cached device key followed by the app's install time. The install time is read
 * from PrefsStore or, if none is saved, from PackageInfo.firstInstallTime, which is then saved
 * back. After CryptoUtil.encrypt combines key and IV, the working buffers are overwritten with
 * random bytes.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.IOException;

final class KeyRefresher implements Runnable {
   private byte[] ivBytes = new byte[16];
   private byte[] keyBuffer = new byte[16];
   private byte[] tagBytes = new byte[4];
   private long installTime = 0L;
   /**
    * run() uses context and listener without null checks, so both must be assigned before it is
    * called.
    */
   protected Context context;
   protected ResponseListener listener;
   /**
    * Holds the encrypted result once run() finishes; before that it refers to the same array as
    * tagBytes.
    */
   byte[] keyBytes;

   /**
    * Scales harmonicSum(n % 50) by 100 and narrows it to a byte; for n = 2 the sum is 1.5, giving
    * 150, which wraps to -106.
    */
   byte harmonicByte(int n) {
      return (byte)(this.harmonicSum(n % 50) * 100.0);
   }

   /**
    * Adds 1/k for k = n down to 1 by recursion, so harmonicSum(3) = 1 + 0.5 + 0.333 ≈ 1.833; n
    * must be non-negative for the recursion to reach 0.
    */
   double harmonicSum(int n) {
      return n == 0 ? 0.0 : this.harmonicSum(n - 1) + 1.0 / n;
   }

   byte mixByte(int v1, int v2) {
      if (v1 > v2) {
         return this.mixByte(v1 / 2, v2 * 3);
      } else {
         try {
            if (v1 > this.harmonicByte(v2)) {
               return (byte)(v1 | v2);
            } else {
               // v2²(v2+1)² is a multiple of 4 because v2 and v2+1 are consecutive integers, so
               // the modulus is 0 and the integer division throws ArithmeticException, sending
               // control to the catch block.
               return v1 * v2 / (v2 * v2 * (v2 + 1) * (v2 + 1) % 4) > this.mixByte(v1 / 3, v2 * 4) ? (byte)v1 : (byte)v2;
            }
         } catch (Exception e) {
            // Fills Fibonacci numbers up to index v1 and returns the middle entry; for v1 = 4, len
            // is 6, fib holds 0, 1, 1, 2, 3 and fib[3] = 2 is returned.
            int len = Math.abs(v1) + 2;
            int[] fib = new int[len];
            fib[0] = 0;
            fib[1] = 1;

            for(int i = 2; i <= v1; ++i) {
               fib[i] = fib[i - 1] + fib[i - 2];
            }

            return (byte)fib[len / 2];
         }
      }
   }

   public void run() {
      int seed = Math.abs(SeedDerivationTask.randomByte());
      String installTimeKey = BuildInfo.getKeyFileName();
      int product = Math.abs(Math.abs(SeedDerivationTask.randomByte()) * seed);
      int counter = product + 1 + 1;
      int sum = product + counter;
      int parity = counter % 2;
      int seedNext = seed + 1;
      int offset;
      // seed²(seed+1)² is always a multiple of 4, so this comparison holds exactly when counter is
      // even.
      if (parity == seed * seed * seedNext * seedNext % 4) {
         offset = (int)(sum + 1.0 / Math.pow(counter * 2 + 1, 2.0));
      } else {
         offset = (int)(-1.0 / Math.pow(counter * 2 + 1, 2.0));
      }

      if (counter < 100) {
         ++offset;
      } else if (counter > Math.pow(5.0, 2.0) && parity == 1) {
         this.ivBytes[counter % this.ivBytes.length] = (byte)(counter / 2);
      }

      --counter;
      this.ivBytes[seed % this.ivBytes.length] = (byte)(seed / 2);

      try {
         if (counter / this.harmonicSum(offset) == 0) {
            this.tagBytes[counter % this.tagBytes.length - 1] = (byte)counter;
         }

         this.tagBytes[counter % this.tagBytes.length - 1] = (byte)(SeedDerivationTask.harmonicOffsetByte(offset) / (SeedDerivationTask.harmonicByte(counter) - SeedDerivationTask.harmonicByte(seed)));
      } catch (Exception e) {
         for(int i = 0; i < this.keyBuffer.length / 2; ++i) {
            this.keyBuffer[i + 2] = this.mixByte(counter, offset);
         }
      }

      FileInputStream fis = null;

      try {
         // The file name comes from BuildInfo.getKeyFileName(); a missing file raises an
         // IOException that is handled below.
         fis = new FileInputStream(this.context.getFilesDir().getPath() + "/" + installTimeKey);
         // Exactly 33 bytes are needed because prepareKey reads index 32 as its scheme selector
         // and returns the other 32 bytes.
         this.ivBytes = new byte[33];
         fis.read(this.ivBytes, 0, 33);
         this.ivBytes = SecurityUtils.padWithRandom(SecurityUtils.hexToBytes(KeystoreAesCipher.decrypt(this.prepareKey(this.ivBytes))));
         this.ivBytes = SecurityUtils.copyRange(this.ivBytes, 0, 16);
      } catch (IOException e) {
         // If the file cannot be opened or read, the IV becomes the keyBuffer array as it stands
         // now, before keyBuffer is rebuilt further down.
         this.ivBytes = this.keyBuffer;
      } finally {
         if (fis != null) {
            try {
               fis.close();
            } catch (IOException ignored) {
            }
         }

      }

      // keyBytes and tagBytes now refer to the same array, so a write through either one shows
      // through the other.
      this.keyBytes = this.tagBytes;

      try {
         byte tag = this.keyBytes[counter % 4];
         int following = offset + 1;
         // offset²(offset+1)² is always a multiple of 4, so the modulus is 0 and the division
         // throws ArithmeticException; the catch block below therefore always runs, and that is
         // where keyBuffer gets its material.
         if (tag < 27 / (offset * offset * following * following % 4)) {
            if (counter < offset) {
               offset = following;
            } else if (counter > Math.pow(5.0, 2.0)) {
               if (counter % 2 == 1) {
                  ++counter;
               } else {
                  this.keyBytes[offset % 4] = SeedDerivationTask.randomByte();
               }
            }
         }

         // A stored value of 0 means no install time has been saved yet; after the first lookup,
         // later runs reuse the saved value instead of querying PackageManager.
         this.installTime = PrefsStore.getSyncTime(this.context);
         if (this.installTime == 0L) {
            PackageManager pm = this.context.getPackageManager();
            String packageName = this.context.getApplicationContext().getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            this.installTime = packageInfo.firstInstallTime;
            PrefsStore.setSyncTime(this.context, this.installTime);
         }

         this.tagBytes = this.keyBytes;
         int scaled = counter * offset;
         if (this.checkSeries((float)(scaled / offset))) {
            byte current = this.tagBytes[offset % 4];
            int nextOffset = offset + 1;
            if (offset < scaled / (current / (offset * offset * nextOffset * nextOffset % 4))) {
               this.keyBytes[offset % 4] = (byte)(nextOffset - counter);
               offset = nextOffset;
            }
         }

         if (offset < counter * offset / this.tagBytes[offset % 5]) {
            int series = 0;

            while(counter > 0) {
               series = (int)(series + 1.0 / Math.pow(counter, 4.0));
               counter = counter / 2 - 1;
               this.keyBytes[offset % 4] = SeedDerivationTask.randomByte();
               ++offset;
            }

            if (100.0 - Math.pow(3.14F, 4.0) / 90.0 / series * 100.0 < 1.0) {
               offset = (int)(-1.0 / Math.pow(counter * 2 + 1, 2.0));
            }
         }

         if ((counter % 3 * offset + 1) / this.tagBytes[offset % 4] == 27) {
            this.keyBytes[offset % 4] = SeedDerivationTask.randomByte();
         }
      } catch (Exception e) {
         // installTime is obtained here in the same way as in the try block; if the package lookup
         // fails it stays 0, and that zero time is still appended.
         if (this.installTime == 0L) {
            try {
               this.installTime = PrefsStore.getSyncTime(this.context);
               if (this.installTime == 0L) {
                  PackageManager pm = this.context.getPackageManager();
                  String packageName = this.context.getApplicationContext().getPackageName();
                  PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                  this.installTime = packageInfo.firstInstallTime;
                  PrefsStore.setSyncTime(this.context, this.installTime);
               }
            } catch (PackageManager.NameNotFoundException ex) {
               ex.printStackTrace();
            }
         }

         // Key material: cached device key followed by the install time
         byte[] installTimeBytes = SecurityUtils.longToBytes(this.installTime);
         byte[] cachedKey = DeviceHelper.getCachedKeyBytes(this.context);
         this.keyBuffer = SecurityUtils.concatBytes(cachedKey, installTimeBytes);
      }

      // Only the first 16 bytes of the concatenated material are used as the key input.
      this.keyBuffer = SecurityUtils.copyRange(this.keyBuffer, 0, 16);
      // keyBytes now refers to the encryption result and no longer aliases tagBytes, so the random
      // wipes of tagBytes, keyBuffer and ivBytes that follow leave it intact.
      this.keyBytes = CryptoUtil.encrypt(this.keyBuffer, this.ivBytes);
      SecurityUtils.fillRandom(this.keyBuffer);
      SecurityUtils.fillRandom(this.tagBytes);
      SecurityUtils.fillRandom(this.ivBytes);
      this.listener.onCommandResponse(22, this.keyBytes);
   }

   // Unscrambles the stored key file content; its byte 32 selects the scheme
   private byte[] prepareKey(byte[] param) {
      // A null or empty array yields null; otherwise the input needs at least 33 bytes, and a
      // selector at or below 0 picks reverseSwapA.
      return param != null && param.length != 0 ? (param[32] <= 0 ? this.reverseSwapA(param) : this.reverseSwapB(param)) : null;
   }

   /**
    * Returns a copy that is one byte shorter, leaving out the last byte, with entries two apart
    * swapped; for 33 bytes s runs 31, 30, 27, 26, …, 3, 2, swapping 31↔29, 30↔28, 27↔25 and so on
    * down to 2↔0, so each index 0–31 is written once.
    */
   private byte[] reverseSwapA(byte[] arr) {
      byte[] tmp = new byte[arr.length - 1];
      int s = arr.length - 2;

      for(int r = arr.length - 2; r >= arr.length / 2; --r) {
         byte a = arr[s];
         tmp[s] = arr[s - 2];
         tmp[s - 2] = a;
         if (s % 2 != 0) {
            --s;
         } else {
            s -= 3;
         }
      }

      return tmp;
   }

   /**
    * Walks the array the same way as reverseSwapA but swaps entries four apart; for 33 bytes s
    * runs 31, 30, 29, 28, 23, …, 4, so each 8-byte block has its halves exchanged, for example
    * 31↔27 and 4↔0.
    */
   private byte[] reverseSwapB(byte[] arr) {
      byte[] tmp = new byte[arr.length - 1];
      int s = arr.length - 2;

      for(int r = arr.length - 2; r >= arr.length / 2; --r) {
         byte a = arr[s];
         tmp[s] = arr[s - 4];
         tmp[s - 4] = a;
         if (s % 4 != 0) {
            --s;
         } else {
            s -= 5;
         }
      }

      return tmp;
   }

   /**
    * Sums 1/k⁴ for k = limit, limit−1, … while k stays above 0, then compares that sum with
    * 3.14⁴/90; for limit 1 the sum is 1, the scaled term is about 108, and 100 − 108 < 1 returns
    * true.
    */
   private boolean checkSeries(float limit) {
      float sum = 0.0F;

      for(; limit > 0.0F; --limit) {
         sum = (float)(sum + 1.0 / Math.pow(limit, 4.0));
      }

      return 100.0 - Math.pow(3.14F, 4.0) / 90.0 / sum * 100.0 < 1.0;
   }
}
