package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity
import io.reactivex.Observable

/**
 * The theme inside Resource is nullable, so subscribers must handle a missing theme.
 */
interface ThemeRepository {

    /**
     * Emits the cached theme of the building first, then the one the server answers with.
     */
    fun loadTheme(buildingUuid: String): Observable<Resource<ThemeEntity?>>
}
