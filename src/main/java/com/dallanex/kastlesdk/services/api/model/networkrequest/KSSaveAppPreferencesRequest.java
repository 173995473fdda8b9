/*
 * Wraps a list of user preferences as a request body, serialized under the key UserPreferences.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;

import java.util.List;

public class KSSaveAppPreferencesRequest
{
    /**
     * The setter stores the list reference itself, so later changes to that list show up when the
     * request is serialized.
     */
    @SerializedName("UserPreferences")
    private List<KSUserPreferences> mUserPreferences;

    public void setUserPreferences(List<KSUserPreferences> userPreferences)
    {
        this.mUserPreferences = userPreferences;
    }

    public List<KSUserPreferences> getUserPreferences()
    {
        return mUserPreferences;
    }
}
