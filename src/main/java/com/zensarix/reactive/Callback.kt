/*
 * Receives a result wrapped as Response, either Success or Failure.
 */
package com.zensarix.reactive

interface Callback<T> {
    fun onResponse(response: Response<T>)
}
