/*
 * Writes a TipType as one JSON primitive holding `src.getValue()`. The primitive branch of
 * TipTypeDeserializer can read this back as an id, and no other TipType field is sent.
 */
package com.dorralio.livesafesdk.rest.converters;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dorralio.livesafesdk.tip.TipType;

import java.lang.reflect.Type;

public final class TipTypeSerializer implements JsonSerializer<TipType> {

  @Override
  public JsonElement serialize(TipType src, Type typeOfSrc, JsonSerializationContext context)
  {
    return new JsonPrimitive(src.getValue());
  }
}
