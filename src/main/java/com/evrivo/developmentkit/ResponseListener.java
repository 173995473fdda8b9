/*
 * Callbacks that deliver coded data: plain, extended with five ints, command responses and status
 * packets.
 */
package com.evrivo.developmentkit;

interface ResponseListener {
 void onMessage(int code, byte[] data);

 void onExtendedMessage(int code, byte[] data, int first, int second, int third, int fourth, int fifth);

 void onCommandResponse(int rspCode, byte[] rsp);

 void onStatusPacket(int code, byte[] data);
}
