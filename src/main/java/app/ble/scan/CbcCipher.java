package app.ble.scan;

public class CbcCipher {
}
