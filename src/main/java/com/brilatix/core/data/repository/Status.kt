/*
 * The three states a Resource can report: success, error or loading.
 */
package com.brilatix.core.data.repository

enum class Status {
    SUCCESS, ERROR, LOADING
}
