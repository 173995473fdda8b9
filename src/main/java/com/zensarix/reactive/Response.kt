/*
 * Result holding either Success data or a Failure Error.
 */
package com.zensarix.reactive

sealed class Response<T> {
    class Success<T>(val data: T) : Response<T>()
    class Failure<T>(val error: Error) : Response<T>()

    /**
     * f runs only on Success; Failure keeps its error.
     */
    fun <S> flatMap(f: (T) -> Response<S>) = when (this) {
        is Success -> f(data)
        is Failure -> Failure<S>(error)
    }
}
