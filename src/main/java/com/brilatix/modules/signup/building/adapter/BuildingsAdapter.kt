/*
 * Spinner adapter for building names. It styles both the closed view and each drop-down row with
 * the default text color and body font. Position 0 acts as a placeholder that cannot be picked.
 */
package com.brilatix.modules.signup.building.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews

class BuildingsAdapter(
    context: Context,
    resource: Int,
    objects: List<String>,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) :
    ArrayAdapter<String>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ArrayAdapter is built without a text field id, so the row layout's root must itself be a
        // TextView, and the cast relies on that.
        val itemView = super.getView(position, convertView, parent) as TextView
        // Styling is reapplied on every call because convertView may be a recycled row.
        setColorToViews(colorsProvider.getDefaultTextColor(), itemView)
        applyToViews(fontsProvider.getBodyFont(), itemView)
        return itemView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Drop-down rows get the same cast and styling as the closed view, so the open list
        // matches the selected item.
        val itemView = super.getDropDownView(position, convertView, parent) as TextView
        setColorToViews(colorsProvider.getDefaultTextColor(), itemView)
        applyToViews(fontsProvider.getBodyFont(), itemView)
        return itemView
    }

    // The first entry is a non-selectable placeholder
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
