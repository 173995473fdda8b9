package com.brilatix.miniappsdk.data.api

/**
 * The constructor value is not stored in a property, so it cannot be read back from an instance.
 */
enum class OperationStatus(value: Int) {
    OPERATION_SUCCESS(1),
    OPERATION_FAILURE(2)
}
