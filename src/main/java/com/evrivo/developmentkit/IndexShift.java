package com.evrivo.developmentkit;

/**
 * Index shift for the SDK's encoded strings (see PrefsStore). It decodes
 * nothing: every index is 0.
 */
final class IndexShift {

    /**
     * Returns 0 for any input, so shift(x) + 17 is 17.
     */
    static int shift(int a) { return 0; }
}
