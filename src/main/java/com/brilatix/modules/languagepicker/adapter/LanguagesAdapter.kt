/*
 * Binds a list of languages and marks one row as selected. setDefaultLanguage stores a code, and
 * the next bind of a matching row makes that row the selected position. The code is then cleared,
 * so later binds keep the user's choice. A click moves the marker, redraws the old and new rows,
 * and reports the language only when the selection changes.
 */
package com.brilatix.modules.languagepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider

class LanguagesAdapter(
        private val onClick: (Language) -> Unit,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider
) : BaseAdapter<Language>(LANGUAGE_DIFF) {

    private var defaultLanguageCode: String? = null
    private var selectedPosition = -1

    fun setDefaultLanguage(defaultLanguageCode: String?) {
        this.defaultLanguageCode = defaultLanguageCode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguagesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LanguagesViewHolder(
                inflater.inflate(R.layout.item_language, parent, false),
                fontsProvider,
                colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Language>, position: Int) {
        super.onBindViewHolder(holder, position)
        val language = getItem(position)
        // Smart cast that assumes every holder comes from onCreateViewHolder.
        holder as LanguagesViewHolder

        handleDefaultLanguageCode(language, position)

        holder.setDefaultLanguage(selectedPosition == position)

        // Reattached on every bind so the click carries this row's current language.
        holder.itemView.setOnClickListener { handleClick(language, holder) }
    }

    private fun handleDefaultLanguageCode(language: Language, position: Int) {
        if (defaultLanguageCode != null) {
            if (language.languageCode == defaultLanguageCode) {
                selectedPosition = position
                defaultLanguageCode = null
            }
        }

    }

    private fun handleClick(
            language: Language,
            holder: LanguagesViewHolder
    ) {
        // Redrawing the old row clears its marker, and the later call draws the new one. Clicking
        // the row that is already selected only redraws it and does not call onClick.
        notifyItemChanged(selectedPosition)

        if (selectedPosition != holder.layoutPosition) {
            onClick(language)
            selectedPosition = holder.layoutPosition
        }

        notifyItemChanged(selectedPosition)
    }

    companion object {
        private val LANGUAGE_DIFF = object : DiffUtil.ItemCallback<Language>() {
            override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
                return oldItem.languageCode == newItem.languageCode
            }

            override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
                // Identity comparison treats a new instance with the same code as changed, so that
                // row is rebound.
                return oldItem === newItem
            }
        }
    }
}
