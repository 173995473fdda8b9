/*
 * Supplies the default building UUID asynchronously as a single RxJava emission.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di

import io.reactivex.Single

interface DefaultBuildingUuidProvider {
    fun getGetDefaultBuildingUuid(): Single<String>
}
