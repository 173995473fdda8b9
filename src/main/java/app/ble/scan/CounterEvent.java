package app.ble.scan;

import kotlin.TuplesKt;

public final class CounterEvent extends ConfigBase {

    public CounterEvent(int counter) {
        super(ConfigSource.ResultStatus.COUNTER,
                TuplesKt.to(
                        codec.decodeWithCharCipher("", '"', '\u0095', '\u0001'),
                        counter
                )
        );
    }
}
