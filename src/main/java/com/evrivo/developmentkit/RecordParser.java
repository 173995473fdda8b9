/*
 * Singleton that splits a byte array into records. Each record is a length byte, which counts the
 * type byte plus the payload, then a type byte, then the payload. Each record is offered to the
 * builders registered for its type, in list order; the first non-null result is kept, and if there
 * is none a plain TlvRecord is made.
 */
package com.evrivo.developmentkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecordParser
{
  private static final RecordParser instance = new RecordParser();
  private final Map<Integer, List<PacketBuilder>> handlers = new HashMap<>();
  
  private RecordParser() {}
  
  static RecordParser getInstance() {
    return instance;
  }
  
  List<TlvRecord> parse(byte[] bytes) {
    if ( bytes != null ) return parseRange(bytes, 0, bytes.length);
    return null;
  }
  
  private List<TlvRecord> parseRange(byte[] bytes, int off, int len) {
    if ( bytes == null ) return null;
    List<TlvRecord> records = new ArrayList<>();
    // An out-of-range offset or a negative length gives an empty list, not null.
    if ( off < 0 || len < 0 || off >= bytes.length ) return records;
    // len becomes an end index, clamped to the array's length.
    len = Math.min(len + off, bytes.length);
    while ( off < len ) {
      int length = (bytes[off++] & 0xff);
      // Parsing stops silently at a zero length or at a record that runs past the end. For
      // example, 03 01 AA BB yields one record of type 1 with payload AA BB, and a length of 1
      // gives an empty payload.
      if ( length == 0 || len - off < length ) break;
      int type = (bytes[off++] & 0xff);
			records.add(resolveRecord(length, type, Arrays.copyOfRange(bytes, off, off + length - 1)));
			off += (length - 1);
    }
    
    return records;
  }
  
  private TlvRecord resolveRecord(int length, int type, byte[] data) {
    List<PacketBuilder> builders = handlers.get(type);
    if ( builders == null ) return new TlvRecord(length, type, data);
    for (PacketBuilder builder : builders) {
      TlvRecord record = builder.build(length, type, data);
      if ( record != null ) return record;
    }
    
    return new TlvRecord(length, type, data);
  }
}
