/*
 * Declares loading the open source license list in one emission.
 */
package com.brilatix.services

import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import io.reactivex.Single

interface OpenSourceLicensesRepository {
    fun loadLicenses(): Single<List<OpenSourceLicenseEntity>>
}
