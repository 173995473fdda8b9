package com.brilatix.modules.main

import android.os.Bundle

/**
 * Equality covers every field, fragmentArguments included, but sort order uses only position.
 */
data class ScreenItem(
    val id: Int,
    val title: String,
    val drawable: String? = null,
    val icon: Int,
    val fragmentName: String,
    var fragmentArguments: Bundle = Bundle(),
    val position: ScreenItemPosition
) : Comparable<ScreenItem> {

    /**
     * Compares the position indexes of two screens, so that the screen with the lowest
     * index comes first.
     *
     * @param other Screen item to compare with the current one
     *
     * @return Negative number if the current screen has a lower index than [other].
     */
    override fun compareTo(other: ScreenItem): Int =
        position.index.compareTo(other.position.index)
}
