package com.dorralio.livesafesdk.featuretoggle

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zensarix.reactive.Subject
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter
import com.squareup.moshi.Moshi
import rx.functions.Action1

/**
 * Creates the feature toggle system. This can be toggled by an api, manual requests in the app, or a combination of both.
 * Will default to using the shared prefs for local updates.
 * Will be able to check feature availability with isFeatureEnabled.
 */
object FeatureToggle {
    internal var featureToggleService: FeatureToggleService? = null
    private var featureTogglePrefs: SharedPreferences? = null
    private var sharedPrefKey = "sharedprefkey"
    private var currentUser = -1
    const val FEATURE_ON = true
    const val FEATURE_OFF = false
    /**
     * Toggle state is published through this subject so listeners get each new map.
     */
    var toggles = Subject<FeatureMap>()

    //region Initialize
    fun getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser(userId: Int, orgId: Int, context: Context) {
        currentUser = userId
        // Each user gets a separate prefs file, so saved overrides never mix between users.
        featureTogglePrefs = context.getSharedPreferences("featuretogglesharedpref" + userId.toString(), Context.MODE_PRIVATE)
        loadFeatureTogglesFromStorage(orgId)
    }

    fun getOrgFeatureToggleFromApi(orgId: Int, context: Context) {
        // Built once and reused for later calls.
        if (featureToggleService == null) featureToggleService = ZensaRixRestAdapter().build(context).create(FeatureToggleService::class.java)
        featureToggleService?.getOrganizationFeatureToggles(orgId)
                ?.subscribe(Action1 { response ->
                    val listOfIds: MutableList<String> = mutableListOf()
                    response.features
                            .forEach {
                                listOfIds += it.id
                            }
                    // Only ids come from the API; every listed feature is turned on.
                    FeatureToggle.setTogglesFromApi(listOfIds, orgId)
                }, Action1<Throwable> { error ->
                    Log.d("FeatureToggle", "Could not load org feature toggles", error)
                })
    }

    fun orgFeatureToggleIsLoading(orgId: Int): Boolean {
        val data = toggles.data
        // Still loading until data exists for this exact org; -1 always counts as loading.
        return orgId == -1 || data == null || data.orgId != orgId
    }

    /**
     * Reloads all saved toggles from prefs.
     */
    private fun loadFeatureTogglesFromStorage(orgId: Int) {
        // Same adapter shape as saveFeatureToggleRequest, so saved lists read back as string
        // lists.
        val adapter = Moshi.Builder().build().adapter<MutableList<String>>(List::class.java)
        val storedFeatures = featureTogglePrefs?.getString(getSharedPrefKey(orgId), null)
        if (storedFeatures != null) {
            val listOfFeatures: MutableList<String>? = adapter.fromJson(storedFeatures)
            if (listOfFeatures != null) {
                // Replays the cached list through the API path so saved overrides and defaults
                // apply the same way.
                setTogglesFromApi(listOfFeatures, orgId)
            }
        }
    }
    //endregion Initialize

    //region Storage
    private fun saveFeatureToggleRequest(userId: Int, apiResult: MutableList<String>) {
        val adapter = Moshi.Builder().build().adapter<MutableList<String>>(List::class.java)
        val stringRepresentation = adapter.toJson(apiResult)
        // Called with orgId, so the key is sharedprefkey:<orgId> despite the parameter name.
        featureTogglePrefs?.edit()?.putString(getSharedPrefKey(userId), stringRepresentation)?.apply()
    }

    /**
     * Key in the format of sharedprefkey:[id]
     */
    private fun getSharedPrefKey(userId: Int) = "$sharedPrefKey:$userId"
    //endregion Storage

    //region Usage
    fun toggleFeature(input: String, toggle: Boolean, orgId: Int): Boolean {
        //        save to prefs, then toggle in a copy of the feature map
        featureTogglePrefs?.edit()?.putBoolean("$input:$orgId", toggle)?.apply()
        // A fresh copy is published instead of editing the current map, so subscribers see a new
        // value.
        val featureMap = FeatureMap().copy(toggles.data ?: FeatureMap())
        // Only changes known features; an absent id returns false though its override was still
        // saved above.
        val result = featureMap.toggleFeature(input, toggle)
        toggles.data = featureMap
        return result
    }

    fun isFeatureEnabled(input: String): Boolean {
        // Off until any toggles are loaded.
        return if (toggles.data != null) toggles.data!!.isFeatureEnabled(input) else false
    }

    /**
     * Returns the current toggles, with known features that are missing set to off.
     */
    fun getListOfFeatureToggles(): Map<String, Boolean> {
        // Copies so adding defaults does not touch the published map.
        val result: MutableMap<String, Boolean> = if (toggles.data == null) FeatureMap() else toggles.data!!.toMutableMap()
        FeatureConsts.namepairs.keys.forEach {
            if (result[it] == null) result[it] = false
        }
        return result
    }

    /**
     * Sets toggles from an api response
     */
    fun setTogglesFromApi(apiResult: MutableList<String>, orgId: Int) {
        var featureMap: FeatureMap

        // Once toggles exist, a -1 org result is dropped so it cannot replace org data.
        if (orgId == -1 && toggles.data != null) {
            //            Invalid for user toggles - means they have landed at this point without
            // an organizationId
            return
        } else if (orgId == -1) {
            //            valid case
            saveFeatureToggleRequest(orgId, apiResult)
            featureMap = FeatureMap(orgId)
        } else {
            //            valid case
            saveFeatureToggleRequest(orgId, apiResult)
            featureMap = FeatureMap(orgId)
        }

        //        Add each from the api
        apiResult.forEach { featureMap.addFeature(it, FeatureToggle.FEATURE_ON) }

        //        Next, check with the prefs and add them
        featureMap = addSavedToggleOverrides(orgId, featureMap)

        //        Now make sure to add any from the const values that still haven't been added
        FeatureConsts.namepairs.forEach {
            if (featureMap[it.key] == null) {
                //                Doesn't exist yet
                featureMap.addFeature(it.key, FeatureToggle.FEATURE_OFF)
            }
        }
        toggles.data = featureMap
    }

    fun addSavedToggleOverrides(orgId: Int, featureMap: FeatureMap): FeatureMap {
        // Walks every pref, including the cached sharedprefkey list; its JSON value is not
        // Boolean, so the cast fails and it is logged and skipped.
        val allprefs = featureTogglePrefs?.all ?: HashMap<String, Any>()
        for ((featureIdOrgPair) in allprefs) {
            //                See if this value matches the orgid
            try {
                // Keys look like "<featureId>:<orgId>"; a key with no colon gives the whole key,
                // which usually fails to parse and is skipped.
                val orgIdFromFeatureIdOrgPair = featureIdOrgPair.substringAfter(":")
                // Overrides saved under org -1 apply to every org.
                if (Integer.parseInt(orgIdFromFeatureIdOrgPair) == orgId || Integer.parseInt(orgIdFromFeatureIdOrgPair) == -1) {
                    //                    Add them in the featuremap
                    val featureId = featureIdOrgPair.substringBefore(":")
                    val appropriateToggle = allprefs[featureIdOrgPair] as Boolean
                    featureMap.addOrToggleIfExists(featureId, appropriateToggle)
                }
            } catch (e: Exception) {
                Log.d("FeatureToggle", "Found non boolean for $featureIdOrgPair")
            }
        }
        return featureMap
    }
    //endregion Usage


    /**
     * Clears toggles from memory and drops the prefs reference.
     */
    fun clearFromStorageAndMemory() {
        // Prefs are dropped too, so toggles made before the next user load are not persisted.
        toggles.clear()

        //        reset references to prefs
        featureTogglePrefs = null
    }
}
