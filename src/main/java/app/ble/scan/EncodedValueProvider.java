package app.ble.scan;

import android.content.Context;

public class EncodedValueProvider {
    private static String value = StringCodec.decodeWithCharCipher("", '\u00ed', '4', '\u0001');

    public static String getValue(Context context) {
        return StringCodec.decodeWithStringCipher("", '\u00d1', '\u0004');
    }

}
