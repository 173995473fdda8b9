package com.brilatix.modules.splash.base.presenter

import android.graphics.Bitmap
import android.view.View
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.CONFIRMED_TRUE_VALUE
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.EMPTY_LIST_SIZE
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.ESCAPED_QUOTE
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.ESCAPED_SLASH
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_DESCRIPTION_PREFIX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_DESCRIPTION_REGEX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_DETAIL_GROUP
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_GROUP
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_PREFIX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_REGEX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_URL_PREFIX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.FARM_URL_REGEX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.LANGUAGE_GROUP
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.LANGUAGE_PREFIX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.LANGUAGE_REGEX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.RK_STORAGE_OBJECTS
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.RK_STORAGE_TOKEN
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.SELECTED_BUILDING_GROUP
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.SELECTED_BUILDING_PREFIX
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter.Companion.SELECTED_BUILDING_REGEX
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Moves a session kept by the previous app generation (RK storage: the "@Token" entry and the
 * persisted "persist:root" state holding the farm, the language and the selected building) into
 * this app, then continues like a found token: buildings, then user, then home or the code screen.
 * No token means authorization.
 */
internal class BaseSplashPresenterCheckInfoFromRKStorageClosure(
    private val presenter: BaseSplashPresenter<*>,
    private val sharedElements: Map<View, String>,
    private val backgroundBitmap: Bitmap?,
    private val deeplinkParams: String?
) : Consumer<Resource<Map<String, String>?>> {

    override fun accept(resource: Resource<Map<String, String>?>) {
        // The stored values come after a loading emission, which holds none yet.
        if (resource.status == Status.LOADING) return
        val values = resource.data
        val token = values?.get(RK_STORAGE_TOKEN)?.let { clean(it) }
        if (token.isNullOrBlank()) {
            Timber.i("No token found. Go to authorization.")
            presenter.onEmptyToken()
            return
        }
        presenter.tokenProvider.setToken(token)

        val root = values?.get(RK_STORAGE_OBJECTS).orEmpty()
        restoreFarm(root)
        val buildingUuid = find(SELECTED_BUILDING_REGEX, root, SELECTED_BUILDING_GROUP)
            ?.removePrefix(SELECTED_BUILDING_PREFIX)?.let { clean(it) }
            ?.takeIf { it.isNotBlank() && it != NULL_VALUE }
        val language = find(LANGUAGE_REGEX, root, LANGUAGE_GROUP)
            ?.removePrefix(LANGUAGE_PREFIX)?.let { clean(it) }
            ?.let { code -> Language.values().firstOrNull { it.languageCode == code || it.databaseName == code } }

        val next = { if (buildingUuid != null) updateBuildingAndLoad(buildingUuid) else loadBuildings() }
        if (language != null) presenter.loadLanguage(language, next) else next()
    }

    private fun restoreFarm(root: String) {
        val farm = find(FARM_REGEX, root, FARM_GROUP)?.removePrefix(FARM_PREFIX) ?: return
        val url = find(FARM_URL_REGEX, farm, FARM_DETAIL_GROUP)?.removePrefix(FARM_URL_PREFIX)?.let { clean(it) }
        val description = find(FARM_DESCRIPTION_REGEX, farm, FARM_DETAIL_GROUP)
            ?.removePrefix(FARM_DESCRIPTION_PREFIX)?.let { clean(it) }
        if (!url.isNullOrBlank()) {
            presenter.sharedPreferences.edit()
                .putSerializable("selected_farm", FarmEntity(url, description))
                .apply()
        }
    }

    private fun updateBuildingAndLoad(buildingUuid: String) {
        presenter.buildingsPublicRepository.updateDefaultBuildingUuid(buildingUuid)
            .subscribe({ loadBuildings() }, {
                Timber.e(it)
                loadBuildings()
            })
    }

    /**
     * A 403 or 502 means the kept token is no longer valid; an empty list means there is nothing
     * to show, so both go to authorization.
     */
    private fun loadBuildings() {
        presenter.buildingsPublicRepository.loadBuildings()
            .filter { it.status != Status.LOADING }
            .firstOrError()
            .subscribe({ response ->
                when {
                    presenter.shouldOpenAuthorization(response) -> presenter.onEmptyToken()
                    (response.data?.size ?: EMPTY_LIST_SIZE) > EMPTY_LIST_SIZE -> loadUser()
                    else -> presenter.onEmptyToken()
                }
            }, {
                Timber.e(it)
                presenter.onEmptyToken()
            })
    }

    private fun loadUser() {
        presenter.userInfoRepository.loadUserInfo()
            .filter { it.status != Status.LOADING }
            .firstOrError()
            .subscribe({ userInfo ->
                if (userInfo.data?.confirmed == CONFIRMED_TRUE_VALUE
                    || presenter.sharedPreferences.getBoolean("verifiedCode", false)
                ) {
                    presenter.loadHomeScreenContent(sharedElements, backgroundBitmap, deeplinkParams)
                } else {
                    presenter.router.openEnterCode()
                }
            }, {
                Timber.e(it)
                presenter.onEmptyToken()
            })
    }

    private fun find(regex: String, text: String, group: Int): String? =
        Regex(regex).find(text)?.groupValues?.getOrNull(group)

    /**
     * Drops the escaping of the nested JSON and the surrounding quotes and braces of one value.
     */
    private fun clean(value: String): String =
        value.replace(ESCAPED_SLASH, "").replace(ESCAPED_QUOTE, "").trim().trimEnd('}').trim()

    private companion object {
        const val NULL_VALUE = "null"
    }
}
