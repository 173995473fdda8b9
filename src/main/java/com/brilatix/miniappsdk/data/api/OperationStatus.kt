package com.brilatix.miniappsdk.data.api

/**
 * Values of the HqO-Operation-Status response header.
 */
enum class OperationStatus(val value: Int) {
    OPERATION_SUCCESS(1),
    OPERATION_FAILURE(2)
}
