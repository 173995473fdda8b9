package app.ble.scan;

public class CcmCipher2 {
}
