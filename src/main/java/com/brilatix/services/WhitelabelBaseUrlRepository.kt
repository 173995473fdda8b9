package com.brilatix.services

import io.reactivex.Completable

/**
 * There is no result value: callers only wait for completion.
 */
interface WhitelabelBaseUrlRepository {

    /**
     * Stores the brand's API domain in the shared preferences; never fails.
     */
    fun loadBaseUrl(): Completable
}
