/*
 * Reads two JSON license lists from the app's assets, a generated list and a static list, and
 * parses both with one Moshi adapter. Each static entry's non-empty fields overwrite the generated
 * entry with the same project, and static entries with no matching project are added. The merged
 * list is then sorted, cut down to one entry per project and returned as an already-completed
 * Single.
 */
package com.brilatix.app.data.opensourcelicenses.repositories

import android.content.Context
import com.brilatix.app.data.opensourcelicenses.entities.OpenSourceLicense
import com.brilatix.core.utils.extensions.loadStringFromAssets
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import com.brilatix.services.OpenSourceLicensesRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject

class OpenSourceLicensesRepositoryImpl @Inject constructor(
    private val context: Context
) : OpenSourceLicensesRepository {

    companion object {
        private const val OPEN_SOURCE_LICENSES = "open_source_licenses.json"
        private const val STATIC_OPEN_SOURCE_LICENSES = "static_open_source_licenses.json"
    }

    override fun loadLicenses(): Single<List<OpenSourceLicenseEntity>> {

        val moshiBuilder = Moshi.Builder().build()
        val listAdapter = moshiBuilder.adapter<List<OpenSourceLicense>>(
            Types.newParameterizedType(List::class.java, OpenSourceLicense::class.java)
        )

        // If the asset string or the parsed JSON is null, defaultLicenses stays null and both
        // merge steps below do nothing.
        val defaultLicenses = context.loadStringFromAssets(STATIC_OPEN_SOURCE_LICENSES)
            ?.let(listAdapter::fromJson)
            ?.map(OpenSourceLicense::toDomainEntity)

        // The list is made mutable because unmatched static entries are appended to it later. If
        // this list is null, the static entries are dropped too and the result is an empty list.
        val licenses = context.loadStringFromAssets(OPEN_SOURCE_LICENSES)
            ?.let(listAdapter::fromJson)
            ?.map(OpenSourceLicense::toDomainEntity)
            ?.toMutableList()

        // Non-empty fields of a static entry override those of the matching generated entry
        defaultLicenses?.forEach { defaultLicense ->
            licenses?.find { it.project == defaultLicense.project }?.let { license ->
                if (!defaultLicense.description.isNullOrEmpty()) license.description = defaultLicense.description
                if (!defaultLicense.url.isNullOrEmpty()) license.url = defaultLicense.url
                if (!defaultLicense.version.isNullOrEmpty()) license.version = defaultLicense.version
                if (!defaultLicense.year.isNullOrEmpty()) license.year = defaultLicense.year
                if (!defaultLicense.licenses.isNullOrEmpty()) license.licenses = defaultLicense.licenses
                if (!defaultLicense.developers.isNullOrEmpty()) license.developers = defaultLicense.developers
            }
        }

        // Static entries that have no generated counterpart are appended
        defaultLicenses
            ?.filter { defaultLicense -> licenses?.find { it.project == defaultLicense.project } == null }
            ?.let { missing -> licenses?.addAll(missing) }

        // The sort compares lowercased names in the default locale, and entries with a null
        // project come first. distinctBy keeps the first entry for each exact project string.
        // Because the sort is stable, the generated entry that find() updated is the one that
        // survives. Differently cased names such as "okio" and "Okio" both stay.
        return Single.just(
            licenses
                ?.sortedBy { it.project?.lowercase(Locale.getDefault()) }
                ?.distinctBy { it.project }
                ?: emptyList()
        )
    }
}
