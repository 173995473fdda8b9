package com.brilatix.app.data.macmanager.repositories

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.app.data.macmanager.entities.MACImplementationResponse
import com.brilatix.app.data.macmanager.services.MACApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.services.MACRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.HttpException

class MACRepositoryImpl @Inject constructor(
    private val context: Context,
    private val macApiService: MACApiService,
    private val sharedPreferences: SharedPreferences
) : MACRepository {

    /**
     * Stores the building's mobile-access settings in the shared preferences, where the MAC
     * manager, its controllers and the screens read them, and emits the implementation name. A
     * building without mobile access (404) clears them and gives null.
     */
    override fun loadMACImplementation(buildingUuid: String): Observable<Resource<String?>> =
        object : NetworkBoundResource<String, MACImplementationResponse>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<String, MACImplementationResponse> {
                // Only a 404 becomes an empty response. Other errors pass through, and since
                // doOnSuccess then never runs, the stored settings stay as they were.
                override fun getResourceObservable(query: String): Observable<MACImplementationResponse> =
                    macApiService.getMACImplementation(query)
                        .onErrorResumeNext { error: Throwable ->
                            if (error is HttpException && error.code() == 404) Single.just(MACImplementationResponse())
                            else Single.error(error)
                        }
                        .doOnSuccess { store(it) }
                        .toObservable()
            }
        }.fetchResource(buildingUuid)
            .map { Resource(it.status, it.data?.integrationName, it.error) }

    /**
     * All ten keys are written on every call, so an empty response overwrites the previous
     * building's settings. A null string counts as removing that key, enabled falls back to 0 and
     * showRequestAccessButton to false.
     */
    private fun store(response: MACImplementationResponse) {
        val metadata = response.uiMetadata
        // apply makes the values readable from these preferences at once and writes them to disk
        // in the background.
        sharedPreferences.edit()
            .putString("macImplementation", response.integrationName)
            .putString("macIntegrationName", response.appName)
            .putInt("macImplementationEnabled", response.enabled ?: 0)
            .putString("ACSInitiatedFlow", metadata?.onboardingFlowType?.initiatedType)
            .putString("noCredentialsMessage", metadata?.noCredentialsMessage)
            .putBoolean("showRequestAccessButton", metadata?.showRequestAccessButton ?: false)
            .putString("macMetadataAccessToken", metadata?.accessToken)
            .putString("macServerName", metadata?.serverName)
            .putString("macConfigName", metadata?.configName)
            .putString("macSiteName", metadata?.siteName)
            .apply()
    }
}
