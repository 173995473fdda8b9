/*
 * Declares loading preferences as a Resource stream and enabling or disabling one by numeric id.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.preferences.PreferencesEntity
import io.reactivex.Completable
import io.reactivex.Observable

interface PreferencesRepository {

    fun loadPreferences(): Observable<Resource<List<PreferencesEntity>>>

    fun setPreferenceEnabled(id: Long, isEnabled: Boolean): Completable
}
