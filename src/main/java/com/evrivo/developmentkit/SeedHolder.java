/*
 * Keeps one process-wide 16-byte seed. init() fills it with random bytes and XORs cached device
 * bytes into its upper half. getSeed() returns the shared array, or a fresh 16-byte array before
 * init(), and refreshSeed() replaces it with random bytes.
 */
package com.evrivo.developmentkit;

import android.content.Context;

import java.util.Arrays;

final class SeedHolder {
    private static byte[] seed;

    static void init(Context context) {
        seed = mixSeed(context, randomSeed());
    }

    protected static byte[] getSeed() {
        if (seed == null)
            return new byte[16];

        return seed;
    }

    private static byte[] mixSeed(Context context, byte[] random) {
        byte[] seed = Arrays.copyOf(random, 16);
        byte[] cachedMac = DeviceHelper.getCachedKeyBytes(context);

        byte nextByte = seed[0];
        for (int i = 0; i < cachedMac.length; i++) {
            // Each mask byte steps a byte-wide sequence from seed[0]; for example, 1 gives (137 +
            // 187) % 256 = 68. Device bytes start at index 8, so at most 8 fit.
            nextByte = (byte) ((nextByte * 137 + 187) % 256);
            seed[i + 8] = SecurityUtils.xorByte(cachedMac[i], nextByte);
        }

        return seed;
    }

    private static byte[] randomSeed() {
        byte[] random = new byte[16];
        for (int i = 0; i < random.length; i++) {
            random[i] = SecurityUtils.randomByte();
        }

        return random;
    }

    static void refreshSeed() {
        seed = SecurityUtils.fillRandom(seed);
    }
}
