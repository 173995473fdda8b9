/*
 * Moshi writes each Verb as its Int value; reading is not declared here.
 */
package com.brilatix.miniappsdk.data.api.adapters

import com.brilatix.miniappsdk.data.api.entities.Verb
import com.squareup.moshi.ToJson

internal class VerbAdapter {

    @ToJson
    fun toJson(verb: Verb): Int = verb.value
}
