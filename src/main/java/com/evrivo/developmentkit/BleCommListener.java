package com.evrivo.developmentkit;

/**
 * Events of a BLE exchange with a reader, delivered by BleCommNotifier.
 */
interface BleCommListener {
    void onBleCommConnect();

    void onBleCommOpCode(byte cardType, byte opcode);

    void onBleCommStart(byte cardType);

    void onBleCommDataIn(byte cardType, byte[] inBuffer);

    void onBleCommDataOut(byte cardType, byte[] outBuffer, int outLength);

    /**
     * Unlike the other events, this one arrives on the thread that called notifyAutoRestart, not
     * on the main thread.
     */
    void onBleCommAutoRestart(SessionState2 host);

    void onBleCommEnd(int result);

    void onBleCommDisconnected(boolean remote);
}
