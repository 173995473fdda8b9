/*
 * Wraps a background computation and its success and error callbacks into an AsyncTask built by
 * ResultTask, with helpers that also start it on a given executor or on AsyncTask's shared thread
 * pool. Each helper delegates to the one above, so newAsyncTask is the only construction point.
 */
@file:JvmName("TaskFactory")

package app.ble.scan

import android.os.AsyncTask
import java.util.concurrent.Executor

fun <T : Any> newAsyncTask(
    inBackground: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T?> =
    ResultTask(inBackground, onSuccess, onError)

fun <T : Any> runAsync(
    executor: Executor,
    inBackground: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T?> =
    newAsyncTask(inBackground, onError, onSuccess).executeOnExecutor(executor)

fun <T : Any> runAsyncOnPool(
    inBackground: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T?> =
    runAsync(AsyncTask.THREAD_POOL_EXECUTOR, inBackground, onError, onSuccess)
