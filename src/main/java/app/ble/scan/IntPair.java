package app.ble.scan;

import kotlin.TuplesKt;

public final class IntPair extends ConfigBase {
    private final int first;
    private final int second;

    public IntPair(final int first, final int second) {
        super(ConfigSource.ResultStatus.INT_PAIR,
            TuplesKt.to(StringDecoder.decodeWithStringCipher("", 'S', '\u0002'), first),
            TuplesKt.to(
                StringDecoder.decodeWithCharCipher("", '\u0093', '\u0084', '\u0002'),
                second
            )
        );
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }
}
