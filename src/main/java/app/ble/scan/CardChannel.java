/*
 * Declares, on top of Chain, the operations a card channel implementation must supply. The
 * interface holds no state, fixes no call order and gives no bodies, so every behaviour comes from
 * the implementing class. Most parameters and results are shorts, so callers must keep values
 * within -32768 to 32767 or narrow them before the call.
 */
package app.ble.scan;

public interface CardChannel extends Chain
{
  /**
   * Returns nothing, so an implementation can report failure only by an unchecked exception or
   * through state read back by other methods.
   */
  void writeKey(short keyId, short slotId, short kekId);

  short computeMac(short keyId, short keySlotId, short keyAlg, short mode, short macId);

  short readRecord(short slotId, short mode, byte useBuffer2);

  void reset();

  void writeBuffer(byte[] src, short offset);

  /**
   * The target array is passed by reference, so anything an implementation writes into it is seen
   * by the caller.
   */
  byte decryptBlock(byte[] target, short keySlotId, short bufferId, short mode, short targetOffset);

  short getLength(short mode, short keySlotId);

  byte getFlag(byte[] target, short keySlotId);

  short getStatus(short mode, short offset);

  short findKey(byte[] target, short keyId, short keyAlg, short mode);

  byte checkAccess(short keySlotId, short mode, short value, short flag);

  byte getMode(short mode, short keySlotId);

  short getRemaining();

  /**
   * This method takes its byte array third, under the name mode.
   */
  short encryptBlock(short keySlotId, short bufferId, byte[] mode, short keyAlg, short targetOffset);

  void writeFile(short slotId, short flag, short offset, byte[] target, short currentMode);

  short readFile(short slotId, short mode, byte[] buff, short flag, short offset);

  short getSize(short slotId, short offset, short length, short count);

  short getVersion();

  void select(short slotId);

  short createFile(short keyAlg, short slotId, short mode);

  byte getKeyInfo(short keySlotId, short index, short macId, short mode, short currentMode);

  short getCounter(short mode, short keySlotId);

  short getFreeMemory();

  short sign(byte[] buff, short keySlotId, short mode, short offset, short targetOffset);

  void configure(short keySlotId, short keyId, short destinationId, short offset, short length, short validation);

  short getOffset(short curretMode, short index);

  short verify(short keySlotId, short offset, short length, short flag);

  void lock(short slotId, short offset);

  short getState();

  /**
   * Like getOffset and getStatus, this takes two shorts and returns a short.
   */
  short getSlot(short slotId, short offset);
}
