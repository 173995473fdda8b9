// Stand-in for no.nordicsemi.android:ble (not served): a characteristic value with little-endian readers.
package no.nordicsemi.android.ble.data;

public class Data {
    public static final int FORMAT_UINT8 = 0x11;
    public static final int FORMAT_UINT16 = 0x12;
    public static final int FORMAT_UINT32 = 0x14;

    private final byte[] value;

    public Data(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public int size() {
        return value == null ? 0 : value.length;
    }

    public Byte getByte(int offset) {
        return offset + 1 > size() ? null : value[offset];
    }

    public Integer getIntValue(int format, int offset) {
        int length = format & 0xF;
        if (offset + length > size()) {
            return null;
        }
        long result = 0;
        for (int i = length - 1; i >= 0; i--) {
            result = (result << 8) | (value[offset + i] & 0xFF);
        }
        return (int) result;
    }
}
