package app.ble.scan;

public class MessageFormatter {

    private MessageFormatter() {
    }

    public static String formatSessionUrl(String baseUrl, String seosId, String sessionId) {
        return String.format(codec.decodeWithStringCipher("", 'ø', '\u0002'), baseUrl, seosId, sessionId);
    }

    public static String formatPair(String first, String second) {
        return String.format(codec.decodeWithCharCipher("", 'J', '¥', '\u0003'), first, second);
    }

    public static String formatLabeledPair(String label, String value) {
        return String.format(codec.decodeWithCharCipher("", '¸', 'j', '\0'), label, value);
    }

    public static String formatOptionalSuffix(String time, String source, String telegram, String suffix) {
        String extra = telegram != null ? new StringBuilder(codec.decodeWithCharCipher(" ", '\u009a', 's', '\u0001')).append(telegram).toString() : "";
        return String.format(codec.decodeWithCharCipher("", '\u0081', 'r', '\u0002'), time, source, extra, suffix);
    }

    public static String formatTripleDetail(String first, String second, String third) {
        return String.format(codec.decodeWithCharCipher("", '\u0011', '(', '\u0001'), first, second, third);
    }

    public static String formatTripleSummary(String first, String second, String third) {
        return String.format(codec.decodeWithStringCipher("", 'ô', '\u0005'), first, second, third);
    }

    public static String formatOptionalNote(String left, String right, String note, String timestamp) {
        String noteSuffix = note != null ? new StringBuilder(codec.decodeWithStringCipher("", '´', '\u0004')).append(note).toString() : "";
        return String.format(codec.decodeWithStringCipher("", '\u0014', '\u0002'), left, right, noteSuffix, timestamp);
    }
}
