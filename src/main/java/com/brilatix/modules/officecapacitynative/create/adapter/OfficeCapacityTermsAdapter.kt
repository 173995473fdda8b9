/*
 * Shows agreement terms as a multi-select list in which each tap toggles a term in or out of the
 * selected list. After every toggle it tells the callback whether all required terms in the
 * current list are selected, then redraws only the tapped row. Binding checks a row when its term
 * is in the selected list. getSelectedUuid returns the chosen terms' uuids in the order they were
 * selected.
 */
package com.brilatix.modules.officecapacitynative.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.officecapacity.OfficeAgreementEntity

class OfficeCapacityTermsAdapter(
        private val onClick: (isValid: Boolean) -> Unit,
        private val localizedStrings: Map<String, String>?,
        private val onUrlClick: (url: String) -> Unit,
        private val primaryColor: Int,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider
) :
        BaseAdapter<OfficeAgreementEntity>(TERMS_DIFF) {

    companion object {
        /**
         * Terms are matched by uuid, and equals decides whether a row's content changed.
         */
        private val TERMS_DIFF = object : DiffUtil.ItemCallback<OfficeAgreementEntity>() {
            override fun areItemsTheSame(oldItem: OfficeAgreementEntity, newItem: OfficeAgreementEntity): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: OfficeAgreementEntity, newItem: OfficeAgreementEntity): Boolean {
                return oldItem.equals(newItem)
            }
        }
    }

    /**
     * Membership is tested with equals, so a term counts as selected only while an equal entity is
     * in this list.
     */
    private val selectedItems: MutableList<OfficeAgreementEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsViewHolder {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_office_capacity_term, parent, false)
        return TermsViewHolder(
                layout,
                localizedStrings,
                onUrlClick,
                primaryColor,
                fontsProvider,
                colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<OfficeAgreementEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        val termsHolder = holder as TermsViewHolder
        val term = getItem(position)

        termsHolder.selectPriority(selectedItems.contains(term))

        holder.itemView.setOnClickListener { handleClick(term, termsHolder) }
    }

    /**
     * Terms with a null uuid are dropped from the result.
     */
    fun getSelectedUuid(): List<String> = selectedItems.mapNotNull { it.uuid }

    private fun handleClick(term: OfficeAgreementEntity, holder: TermsViewHolder) {
        // A term whose isRequired is null or false is not required. Example: with required terms A
        // and B, selecting A reports false and then selecting B reports true. With no required
        // terms, every tap reports true.
        if (selectedItems.contains(term)) {
            selectedItems.remove(term)
        } else {
            selectedItems.add(term)
        }
        // Reports whether every required term is selected
        onClick.invoke(selectedItems.containsAll(currentList.filter { term -> term.isRequired == true }))
        notifyItemChanged(holder.layoutPosition)
    }

}
