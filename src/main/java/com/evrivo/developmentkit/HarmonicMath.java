package com.evrivo.developmentkit;

/**
 * Index arithmetic of the SDK's obfuscation tables (see PacketTask). It computes
 * nothing: every value is 0.
 */
final class HarmonicMath {

    /**
     * Every method ignores its arguments and returns 0, so an index built from them reduces to its
     * constant offset.
     */
    static int reduceIndex(int a) { return 0; }

    static int scaleValue(int a) { return 0; }

    static int harmonicIndex(float a, int b) { return 0; }

    static int mixBytes(int a, int b) { return 0; }

    static int harmonicByte(int a) { return 0; }
}
