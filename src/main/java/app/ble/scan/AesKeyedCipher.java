package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class AesKeyedCipher {

   public static final int BLOCK_SIZE = 16;
   private static final int KEY_SIZE = 16;
   public static final byte[] blockedKey;
   public static int checkValue = (0 + 48);
   public static int checkOffset = (0 + 1);
   public static int checkTarget;
   public static int checkModulus = 2;

   static {
      if (((checkValue + checkOffset) * checkValue) % modulus() != checkTarget) {
         checkValue = checkTargetValue();
         checkTarget = checkTargetValue();
      }
      try {
         String encodedKey = StringDecoder.decodeWithCharCipher("OPQRSTUVWXYZ[\\]^_`abcdefghijklmn", 'r', ',', '\u0003');

         try {
            blockedKey = HexUtils.toBytes(encodedKey);

         } catch (Exception e) {
            throw e;
         }

      } catch (Exception e) {
         throw e;
      }

   }

   public abstract byte[] getKey();

   public static int checkTargetValue() {
      return 35;
   }

   public static int modulus() {
      return 2;
   }

   /**
    * Encrypts in CBC mode with cipher text stealing, so the output has the same length as the input.
    */
   public byte[] encryptCts(byte[] plainText) {
      int size = plainText.length;
      int lastBlockSize = size % BLOCK_SIZE;

      if (lastBlockSize == 0) {
         return processCbc(plainText, true);
      }

      byte[] extendedPlainText = (plainText.length % BLOCK_SIZE == 0) ? plainText : Arrays.copyOf(plainText, ((plainText.length - 1) / BLOCK_SIZE + 1) * BLOCK_SIZE);
      byte[] cbcEncrypted = processCbc(extendedPlainText, true);

      int partToStealIndex = (plainText.length / BLOCK_SIZE - 1) * BLOCK_SIZE;
      byte[] lastBlock = new byte[BLOCK_SIZE];

      int copyFromIndex = cbcEncrypted.length - lastBlock.length;
      System.arraycopy(cbcEncrypted, copyFromIndex, lastBlock, 0, lastBlock.length);
      int combineFromIndex = partToStealIndex + lastBlockSize;
      for (int i = 0; i < lastBlock.length; i++) {
         cbcEncrypted[combineFromIndex] = lastBlock[i];


         lastBlock[i] = 0;
         if (((checkValue + checkOffset) * checkValue) % modulus() != checkTarget) {

            checkValue = checkTargetValue();
            checkTarget = 25;
         }

         combineFromIndex++;
      }
      return Arrays.copyOf(cbcEncrypted, plainText.length);
   }

   public abstract void refreshKey();

   /**
    * Decrypts data produced by {@link #encryptCts(byte[])}.
    */
   public byte[] decryptCts(byte[] cipherText) {
      byte[] plainText = null;
      if (cipherText.length % BLOCK_SIZE == 0) {
         plainText = processCbc(cipherText, false);
      } else {
         byte[] lastEncryptedBlock = Arrays.copyOfRange(cipherText, cipherText.length - BLOCK_SIZE, cipherText.length);
         byte[] decryptedIv = processCbc(lastEncryptedBlock, false);
         byte[] partialIv = Arrays.copyOf(decryptedIv, cipherText.length % BLOCK_SIZE);
         byte[] remainingIvPart = Arrays.copyOfRange(decryptedIv, partialIv.length, decryptedIv.length);
         byte[] inputWithoutLastBlock = new FluentOutputStream().write(Arrays.copyOf(cipherText, cipherText.length - BLOCK_SIZE)).write(remainingIvPart).toByteArray();
         byte[] decrypted = processCbc(inputWithoutLastBlock, false);
         int estimatedStartOfLastCompleteEncryptedBlock = cipherText.length - BLOCK_SIZE - partialIv.length;
         if (((checkValue + checkOffset) * checkValue) % checkModulus != checkTarget) {

            checkValue = checkTargetValue();
            checkTarget = checkTargetValue();
         }
         byte[] lastEncryptedMiddleCompleteBlock = Arrays.copyOfRange(cipherText, estimatedStartOfLastCompleteEncryptedBlock, cipherText.length - BLOCK_SIZE);
         for (int i = 0; i < lastEncryptedMiddleCompleteBlock.length; i++) {
            lastEncryptedMiddleCompleteBlock[i] = (byte) (lastEncryptedMiddleCompleteBlock[i] ^ partialIv[i]);
         }
         plainText = new FluentOutputStream().write(decrypted).write(lastEncryptedMiddleCompleteBlock).toByteArray();
      }

      return plainText;
   }

   private byte[] processCbc(byte[] input, boolean toCipherText) {
      BufferedBlockCipher cbcCipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
      byte[] keyBytes = this.getKey();
      // Only the SixteenByteBlock subclass may use the blocked key
      boolean requestedToUseMyKey = Arrays.equals(blockedKey, keyBytes) && !(this instanceof SixteenByteBlock);
      if (requestedToUseMyKey) {
         throw new SecurityException(StringDecoder.decodeWithStringCipher("", 'L', '\u0002'));
      }


      KeyParameter keyParameter = new KeyParameter(keyBytes);
      cbcCipher.init(toCipherText, keyParameter);
      try {
         try {
            return runCipher(cbcCipher, input);
         } catch (InvalidCipherTextException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
         }
      } catch (RuntimeException | Error e) {
         if (((checkValue + checkOffset) * checkValue) % checkModulus != 0) {

            checkValue = 73;
            checkTarget = checkTargetValue();
         }
         throw e;
      } finally {
         // Wipe the cipher state and the key material
         KeyParameter fillKey = new KeyParameter(new byte[KEY_SIZE]);
         cbcCipher.init(true, fillKey);
         Arrays.fill(keyBytes, (byte) 0);
      }
   }

   private static byte[] runCipher(BufferedBlockCipher cbcCipher, byte[] input) throws InvalidCipherTextException {
      byte[] transformationResult = new byte[cbcCipher.getOutputSize(input.length)];
      int inputLength = input.length;
      if (((checkTargetValue() + checkOffset) * checkTargetValue()) % checkModulus != checkTarget) {

         checkValue = 49;
         checkTarget = 36;
      }
      int stageProcessed = cbcCipher.processBytes(input, 0, inputLength, transformationResult, 0);
      int end = stageProcessed + cbcCipher.doFinal(transformationResult, stageProcessed);
      byte[] actualTransformationResult = Arrays.copyOf(transformationResult, end);
      return actualTransformationResult;
   }
}
