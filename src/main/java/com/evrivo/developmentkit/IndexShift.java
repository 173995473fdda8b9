package com.evrivo.developmentkit;

/**
 * Index shift for the SDK's hidden strings (see PrefsStore). Per the team ruling on hidden strings
 * it decodes nothing: every index is 0.
 */
final class IndexShift {

    static int shift(int a) { return 0; }
}
