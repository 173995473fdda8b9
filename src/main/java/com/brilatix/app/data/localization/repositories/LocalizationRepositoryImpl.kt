/*
 * Fetches a language's string table from the remote service and reads or writes named tables
 * through the local DAO. Each call is wrapped in an RxJava Single that runs on the IO scheduler
 * and delivers on the Android main thread. Work starts only when the Single is subscribed. Loading
 * and saving are separate calls, so a caller chains them to keep a downloaded table locally.
 */
package com.brilatix.app.data.localization.repositories

import com.brilatix.app.data.localization.database.dao.LocalizationDao
import com.brilatix.app.data.localization.services.LocalizationApiService
import com.brilatix.services.LocalizationRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LocalizationRepositoryImpl @Inject constructor(
    private val service: LocalizationApiService,
    private val dao: LocalizationDao
): LocalizationRepository {

    override fun loadLocalization(languageCode: String): Single<Map<String, String>> {
        return service.loadLocalization(languageCode)
            .map { localization -> localization.mapValues { it.value.orEmpty() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun saveLocalization(
        localizationName: String,
        localization: Map<String, String>
    ): Single<Long> {
        // Only the first element returned by save is emitted, and an empty result makes first()
        // throw, which reaches subscribers as onError.
        return Single.fromCallable { dao.save(localizationName, localization).first() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getValue(localizationName: String, key: String): Single<String> {
        // A missing value throws inside the callable, so subscribers get onError and never see a
        // null string.
        return Single.fromCallable { dao.getValue(localizationName, key) ?: throw NullPointerException("No value for $key") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getValues(localizationName: String, keys: List<String>): Single<Map<String, String>> {
        return Single.fromCallable { dao.getValues(localizationName, keys) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
