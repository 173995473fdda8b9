package com.evrivo.developmentkit;

/**
 * Turns a command code, an error code and payload bytes into one record.
 */
interface PacketBuilder {
    TlvRecord build(int cmd, int error, byte[] data);
}
