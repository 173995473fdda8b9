/*
 * Exposes the default building's uuid string as a one-value RxJava Single.
 */
package com.brilatix.core.di

import io.reactivex.Single

interface DefaultBuildingUuidProvider {
    val getDefaultBuildingUuid: Single<String>
}
