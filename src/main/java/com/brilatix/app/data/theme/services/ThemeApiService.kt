/*
 * Declares a Retrofit GET call that fetches one building's theme as a single-emission RxJava
 * Single.
 */
package com.brilatix.app.data.theme.services

import com.brilatix.app.data.theme.entities.Theme

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface ThemeApiService {

    @GET(THEME_DATA_URL)
    fun getTheme(@Path(BUILDING_UUID_PARAMETER) buildingUuid: String): Single<Theme>

    private companion object {
        private const val THEME_DATA_URL = "api/buildings/{buildingUuid}/theme"
        // Must match the {buildingUuid} placeholder in THEME_DATA_URL exactly.
        private const val BUILDING_UUID_PARAMETER = "buildingUuid"
    }
}
