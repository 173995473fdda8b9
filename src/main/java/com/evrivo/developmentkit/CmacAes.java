package com.evrivo.developmentkit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CMAC. Cipher, key and subkeys are static, so concurrent calls would overwrite each other's
 * state.
 */
final class CmacAes {
    private static SecretKeySpec keySpec;
    private static Cipher cipher;
    private static byte[] subkey1 = new byte[16];
    private static byte[] subkey2 = new byte[16];

    private static void deriveSubkeys(byte[] key) {
        boolean secondCarry = false;

        boolean firstCarry;
        byte[] second;
        try {
            keySpec = new SecretKeySpec(key, "AES");
            if (cipher == null) {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
            }

            // If init fails, the exception is swallowed and the subkeys are derived from whatever
            // subkey1 held before.
            cipher.init(1, keySpec);
            subkey1 = cipher.doFinal(new byte[16]);
        } catch (Exception e) {
        }

        if ((subkey1[0] & 128) != 0) {
            firstCarry = true;
        } else {
            firstCarry = false;
        }

        // Subkeys are the doubled cipher block, reduced with 0x87 on carry
        key = doubleBlock(subkey1);
        subkey1 = key;
        if (firstCarry) {
            // -121 is 0x87, the reduction constant for a 128-bit block.
            key[15] ^= -121;
        }

        if ((subkey1[0] & 128) != 0) {
            secondCarry = true;
        }

        key = doubleBlock(subkey1);
        subkey2 = key;
        second = subkey2;
        if (secondCarry) {
            second[15] ^= -121;
        }

    }

    // Shifts the 16-byte block left by one bit
    private static byte[] doubleBlock(byte[] block) {
        byte[] result = new byte[16];

        short index;
        short next;
        for(index = 0; index < 15; index = next) {
            next = (short)(index + 1);
            // Byte 0 is the most significant byte. Each byte takes the top bit of the byte after
            // it.
            result[index] = (byte)((block[next] & 128) >> 7 | block[index] << 1);
        }

        result[15] = (byte)(block[15] << 1);
        return result;
    }

    static byte[] computeMac(byte[] buffer, byte[] data) {
        deriveSubkeys(buffer);
        int length = data.length;
        // index ends up as the block count, rounded up. Empty data gives 0 blocks and fullBlocks =
        // -1, so the arraycopy source index is -16 and it throws.
        int index = length / 16;
        int remainder = length - index * 16;
        if (remainder > 0) {
            ++index;
        }

        buffer = new byte[16];
        int fullBlocks = index - 1;
        index = fullBlocks * 16;
        System.arraycopy(data, index, buffer, 0, length - index);
        byte[] mac;
        if (remainder == 0) {
            buffer = xorBlocks(buffer, subkey1);
        } else {
            // A partial last block is padded with 0x80 and masked with subkey2. A full last block
            // uses subkey1 and no padding.
            buffer[length - index] = (byte)(~0 << 7);
            buffer = xorBlocks(buffer, subkey2);
        }

        mac = new byte[16];
        byte[] block = new byte[16];

        try {
            if (cipher == null) {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
            }

            cipher.init(1, keySpec);
            index = 0;

            while(true) {
                if (index >= fullBlocks) {
                    block = xorBlocks(buffer, mac);
                    mac = cipher.doFinal(block);
                    break;
                }

                System.arraycopy(data, index * 16, block, 0, 16);
                block = xorBlocks(block, mac);
                mac = cipher.doFinal(block);
                index = (short)(index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Static subkeys are overwritten after each MAC, so every call derives them again from its
        // own key.
        clearState();
        return mac;
    }

    private static byte[] xorBlocks(byte[] left, byte[] right) {
        byte[] result = new byte[left.length];
        short start = 0;

        short index;
        for(index = start; index < left.length; index = (short)(index + 1)) {
            result[index] = (byte)(left[index] ^ right[index]);
        }

        return result;
    }

    private static void clearState() {
        SecurityUtils.fillRandom(subkey1);
        SecurityUtils.fillRandom(subkey2);
        cipher = null;
        keySpec = null;
    }
}
