package com.brilatix.miniappsdk.data.api.interceptors

import com.brilatix.miniappsdk.data.api.OperationStatus
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor class checks the HQO Operation Status code to determine Response result.
 *
 * Responses whose status header is missing, empty, not a number or a failure status
 * get code 400.
 */
class ResponseStatusHeaderInterceptor : Interceptor {

    companion object {
        private const val HEADER_STATUS = "HqO-Operation-Status"
        private const val HEADER_STATUS_DEFAULT_VALUE = "2"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // OperationStatus has exactly these two constants, because this `when` has no else branch.
        // Adding a constant means handling it here.
        return when (getResponseHqoStatus(originalResponse)) {
            OperationStatus.OPERATION_SUCCESS -> originalResponse
            OperationStatus.OPERATION_FAILURE -> buildErrorResponse(originalResponse)
        }
    }

    /**
     * The header value is matched against each OperationStatus value.
     */
    private fun getResponseHqoStatus(response: Response): OperationStatus {
        // A missing header falls back to "2", the failure value. An empty value is turned into
        // null here.
        val statusCode =
            response
                .header(HEADER_STATUS, HEADER_STATUS_DEFAULT_VALUE)
                ?.takeIf(String::isNotEmpty)
                ?.toIntOrNull()
        return OperationStatus.values().firstOrNull { it.value == statusCode }
            ?: OperationStatus.OPERATION_FAILURE
    }

    /**
     * Only the status code is replaced. The body and headers of the original response are kept.
     */
    private fun buildErrorResponse(
        response: Response,
        code: Int = HttpURLConnection.HTTP_BAD_REQUEST
    ): Response =
        response
            .newBuilder()
            .code(code)
            .build()

}
