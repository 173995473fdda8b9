/*
 * View contract for localized texts by key, loading toggles, and needed localization keys.
 */
package com.brilatix.core.modules.view

/**
 * Base view interface.
 */

interface BaseView {

    fun setLocalization(texts: Map<String, String>)

    fun showLoading()
    fun hideLoading()

    fun getLocalizationKeys(): List<String>
}
