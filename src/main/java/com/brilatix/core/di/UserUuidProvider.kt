/*
 * Exposes the user's uuid as an RxJava Observable, which may emit more than once.
 */
package com.brilatix.core.di

import io.reactivex.Observable

interface UserUuidProvider {
    val userUuid: Observable<String>
}
