/*
 * Data payload of the get-preferences response. It reads the preference list under the same
 * UserPreferences key and element type that KSSaveAppPreferencesRequest writes.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;

import java.util.List;

public class KSGetAppPreferenceNetworkData
{
    @SerializedName("UserPreferences")
    private List<KSUserPreferences> UserPreferences;

    public void setUserPreferences(List<KSUserPreferences> userPreferences)
    {
        this.UserPreferences = userPreferences;
    }

    public List<KSUserPreferences> getUserPreferences()
    {
        return UserPreferences;
    }
}
