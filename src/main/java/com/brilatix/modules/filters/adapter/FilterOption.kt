/*
 * A checkable filter choice with a title and an optional raw type.
 */
package com.brilatix.modules.filters.adapter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterOption(val title: String?, val originalType: String? = null) : Parcelable
