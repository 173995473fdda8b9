/*
 * Moshi maps the JSON keys "unlock" and "unlock-auto" onto two CommandSetting fields.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.Json;

public class CommandSettings {
    @Json(name = "unlock") public CommandSetting unlock;
    @Json(name = "unlock-auto") public CommandSetting unlockAuto;
}
