/*
 * Callback target for outgoing packets (send) and incoming opcode payloads (receive).
 */
package com.evrivo.developmentkit;

interface PacketSink {

    void send(int length, byte[] packetBytes);

    void receive(int opCode, byte[] data);

}
