/*
 * Wraps the tip type list found under the JSON key "eventTypes", used for both the bundled asset
 * and the web response.
 */
package com.dorralio.livesafesdk.base;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.List;

class TipTypeRsp {
    @SerializedName("eventTypes")
    List<TipType> tipTypes;
}
