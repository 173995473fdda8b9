/*
 * Builds a JSON string for a mini app from an init-data response by fetching the session, company
 * and theme for its building, writing their values back into the response, and serializing it.
 * apply runs once for each InitDataResponseEntity it is handed and returns null when there is no
 * building uuid. The three sources are zipped, and the patched entity is converted with
 * toDataEntity before a Moshi adapter for InitDataResponse writes it out.
 */
package com.brilatix.app.di.info

import com.brilatix.app.data.webidentity.entities.InitDataResponse
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.webidentity.InitDataResponseEntity
import com.brilatix.entities.webidentity.SessionEntity
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

internal class MiniAppWebIdentifyProviderImplInitClosure3(
    private val impl: MiniAppWebIdentifyProviderImpl,
    private val appUuid: String
) : Function<InitDataResponseEntity, SingleSource<out String>> {

    override fun apply(initDataResponse: InitDataResponseEntity): SingleSource<String>? =
        initDataResponse.building?.uuid?.let { buildingUuid ->
            val sessionSingle = impl.webIdentityRepository.getSession(appUuid, buildingUuid)
            // Empty when the user or company is absent.
            val companyUuid = initDataResponse.user?.company?.uuid.orEmpty()
            val companySingle = impl.companiesRepository.getCompanyByUuid(companyUuid)
            // The first theme emission carrying data is used (or the last one if none does); an
            // empty stream turns into an error.
            val themeObservable = impl.themeRepository.loadTheme(buildingUuid)
                .takeUntil { it.data != null }
                .lastOrError()

            // zip waits for one value from each source, and an error from any one of them fails
            // the whole result.
            Single.zip(
                sessionSingle,
                companySingle,
                themeObservable,
                Function3 { sessionTokenResponse: SessionEntity?, company: CompanyEntity, themeData: Resource<ThemeEntity?> ->
                    initDataResponse.apply {
                        // This mutates the caller's entity in place. When the user or company is
                        // absent, the company name is not written even though the company was
                        // still fetched.
                        sessionToken = sessionTokenResponse?.token
                        user?.company?.name = company.name
                        building?.theme?.primary1 = themeData.data?.primaryColor
                        building?.theme?.primary2 = themeData.data?.secondaryColor
                    }
                }
            ).flatMap { response ->
                Single.just(
                    Moshi.Builder().build().adapter(InitDataResponse::class.java)
                        .toJson(response.toDataEntity())
                )
            }
        }
}
