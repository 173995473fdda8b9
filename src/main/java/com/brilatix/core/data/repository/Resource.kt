/*
 * Pairs a Status with optional data and error; the factories fill the fields so only ERROR carries
 * a throwable, while any status may carry data.
 */
package com.brilatix.core.data.repository

import com.brilatix.core.data.repository.Status.ERROR
import com.brilatix.core.data.repository.Status.LOADING
import com.brilatix.core.data.repository.Status.SUCCESS

/**
 * A generic class that contains data and status about loading this data.
 */
data class Resource<ResultType>(
    val status: Status,
    val data: ResultType?,
    val error: Throwable?
) {
    companion object {
        fun <ResultType> success(data: ResultType?): Resource<ResultType> {
            return Resource(SUCCESS, data, null)
        }

        /**
         * Arguments are error first, then data, the reverse of the constructor's order.
         */
        fun <ResultType> error(err: Throwable?, data: ResultType?): Resource<ResultType> {
            return Resource(ERROR, data, err)
        }

        fun <ResultType> loading(data: ResultType?): Resource<ResultType> {
            return Resource(LOADING, data, null)
        }
    }
}
