package com.evrivo.developmentkit;

/**
 * Index arithmetic for the SDK's encoded strings (see PrefsStore). It decodes
 * nothing: every index is 0.
 */
final class IndexMath {

    /**
     * All return 0 whatever the arguments, so mix(...) + 44 is simply 44.
     */
    static int base() { return 0; }

    static int mix(int a, int b, int c) { return 0; }

    static int mixFloat(float a, int b) { return 0; }

    static int mixPair(int a, int b) { return 0; }

    static int offset(int a) { return 0; }

    static int fold(int a) { return 0; }
}
