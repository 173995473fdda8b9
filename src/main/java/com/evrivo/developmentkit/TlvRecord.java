/*
 * Holds one parsed record's tag and payload. The length passed to the constructor is not kept.
 */
package com.evrivo.developmentkit;

import java.io.Serializable;

final class TlvRecord implements Serializable
{
  private int tag;
  private byte[] payload;
  
  TlvRecord(int length, int tag, byte[] payload) {
    this.tag = tag;
    this.payload = payload;
  }
  
  byte[] getPayload() {
    return payload;
  }
  
  int getTag() {
    return tag;
  }
}
