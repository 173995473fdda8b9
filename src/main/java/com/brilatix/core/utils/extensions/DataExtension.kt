/*
 * Provides extension helpers that run a callback only on non-empty or URL-valid strings, store and
 * read Serializable values in Bundles and Intents, keep objects as Gson JSON in SharedPreferences,
 * tie loading indicators to Rx streams, and set one query parameter of a Uri. All Bundle and
 * Intent helpers share one key rule: an empty extraName falls back to a class's simple name. Put
 * and get/pop therefore agree only if both use the same explicit name, or both use an empty name
 * with the same class.
 */
package com.brilatix.core.utils.extensions

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil

import com.google.gson.Gson
import com.brilatix.core.modules.view.BaseView

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.Serializable

/**
 * The string is passed as the runner's receiver and returned only when it is non-empty and URLUtil
 * accepts it, so callers can handle the rejected case with ?:.
 */
fun String.runIfValidUrl(runner: (String.() -> Unit)): String? {
    return if (this.isNotEmpty() && URLUtil.isValidUrl(this)) {
        runner(this)
        this
    } else {
        null
    }
}

fun String.runNotEmpty(runner: ((String) -> Unit)): String? {
    return if (this.isNotEmpty()) {
        runner(this)
        this
    } else {
        null
    }
}

fun Bundle.getOrFallback(key: String, defaultValue: String) = this.getString(key) ?: defaultValue

fun <T : Serializable> Bundle.putSerializableExtra(extra: T?, extraName: String): Bundle {
    // The fallback uses the runtime class. A subclass instance is stored under the subclass name,
    // and a read by the parent type with an empty name will not find it.
    putSerializable(if (extra != null && extraName == "") extra::class.java.simpleName else extraName, extra)
    return this
}

fun <T> Bundle.getSerializableExtra(type: Class<T>, extraName: String): T? {
    return try {
        return getSerializable(if (extraName == "") type.simpleName else extraName) as? T
    } catch (ex: Exception) {
        null
    }
}

fun <T> Bundle.popSerializableExtra(type: Class<T>, extraName: String): T? {
    return try {
        var name = extraName
        // The name is resolved here because remove needs the real key. getSerializableExtra would
        // resolve an empty name itself, but remove would not.
        if (name == "") {
            name = type.simpleName;
        }
        val item = getSerializableExtra(type, name)
        // The key is removed even when the stored value is absent or fails the cast.
        remove(name)
        return item
    } catch (ex: Exception) {
        null
    }
}

// allows you to do this "intent.putSerializableExtra(item).putSerializableExtra(item2)"
fun <T : Serializable> Intent.putSerializableExtra(extra: T, extraName: String): Intent =
    putExtras((extras ?: Bundle()).putSerializableExtra(extra, extraName))

fun <T> Intent.popSerializableExtra(type: Class<T>, extraName: String): T? {
    val bundle = extras
    val value = bundle?.popSerializableExtra(type, extraName)
    // replaceExtras writes the changed bundle back so the removal reaches the Intent. With no
    // extras, nothing changes and null is returned.
    bundle?.let { replaceExtras(it) }
    return value
}

fun SharedPreferences.getStringOrDefault(key: String, default: String = ""): String = getString(key, default) ?: default

fun <T> SharedPreferences.Editor.putSerializable(key: String, obj: T): SharedPreferences.Editor {
    // The value is stored as Gson JSON text, not Java serialization, so it must be read back with
    // getSerializable.
    putString(key, Gson().toJson(obj))
    return this
}

inline fun <reified T : Serializable> SharedPreferences.getSerializable(key: String): T? {
    return getString(key, null)
        ?.let { Gson().fromJson(it, T::class.java) }
}

/**
 * The pattern may match anywhere in the string, not the whole string: "abc123" with "\\d+" is
 * true. A null receiver gives false.
 */
fun String?.isMatchesRegexp(regexpMarcher: String) =
    this?.contains(regexpMarcher.toRegex()) ?: false

/**
 * showLoading runs on subscribe and hideLoading after success or error. Disposing before
 * termination skips hideLoading. A null view makes both steps no-ops.
 */
fun <T> Single<T>.withDefaultProgressObserver(view: BaseView?): Single<T> = this
    .doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

fun <T> Observable<T>.withDefaultProgressObserver(view: BaseView?): Observable<T> = this
    .doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

fun <T> Flowable<T>.withDefaultProgressObserver(view: BaseView?): Flowable<T> = this
    .doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

fun Completable.withDefaultProgressObserver(view: BaseView?): Completable = this
    .doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

/**
 * The query is rebuilt from the original Uri's names in their order, and only key's value is
 * swapped. "a=1&b=2" with b→"9" gives "a=1&b=9". With c→"9" it gives "a=1&b=2&c=9". A repeated
 * parameter keeps only its first value.
 */
fun Uri.addOrReplaceParameter(key: String, newValue: String?): Uri {
    var keyAdded = false
    return with(buildUpon().clearQuery()) {
        queryParameterNames.forEach {
            appendQueryParameter(it, if (it == key) newValue else getQueryParameter(it))
            if (it == key) {
                keyAdded = true
            }
        }
        if (!keyAdded) {
            appendQueryParameter(key, newValue)
        }
        build()
    }
}
