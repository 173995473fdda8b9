/*
 * Binds one amenity category row: its title with the bold body font and default text color, plus a
 * nested RecyclerView listing the category's amenities. A fresh AmenityAdapter is created on every
 * bind. Amenity taps go straight to the callback given to the holder. Cells in the nested list are
 * spaced by the two-column decoration defined below.
 */
package com.brilatix.modules.amenities.adapter

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity

class AmenityCategoriesViewHolder(
    itemView: View,
    private val onAmenityClick: (AmenityEntity, View?) -> Unit,
    private val fontProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<AmenityCategoryEntity>(itemView) {

    /**
     * Made once per holder, so the same instance is reused across binds; its spacing is the
     * default margin in pixels.
     */
    private val itemDecorator = GridSpacingItemDecoration(
        itemView.context.resources.getDimensionPixelSize(R.dimen.default_margin)
    )

    override fun bindView(item: AmenityCategoryEntity) {
        itemView.findViewById<TextView>(R.id.title).apply {
            text = item.name
        }
        // When amenities is null, the nested list keeps whatever adapter it had before.
        item.amenities?.let { setAmenities(it) }

        fontProvider.bodyBoldFont.applyToViews(itemView.findViewById<TextView>(R.id.title))
        colorsProvider.defaultTextColor.setColorToViews(itemView.findViewById<TextView>(R.id.title))
    }

    private fun setAmenities(amenities: List<AmenityEntity>) {
        val adapter = AmenityAdapter({ amenity, view ->
            onAmenityClick.invoke(amenity, view)
        }, fontProvider, colorsProvider)

        adapter.submitList(amenities)

        itemView.findViewById<RecyclerView>(R.id.amenities_list).adapter = adapter
        // Holders are rebound many times, and adding the decoration on each bind would stack its
        // offsets.
        if (itemView.findViewById<RecyclerView>(R.id.amenities_list).itemDecorationCount == 0) {
            itemView.findViewById<RecyclerView>(R.id.amenities_list).addItemDecoration(itemDecorator)
        }
    }

    inner class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        private val spanCount = 2

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = (parent.getChildAdapterPosition(view))
            if (position >= 0) {
                val column = position % spanCount
                // Integer division happens before scaling by 1.5. With spacing 16, column 0 gets
                // left (16-0)*1.5=24 and right (16/2)*1.5=12. Column 1 gets left (16-8)*1.5=12 and
                // right 16*1.5=24. So the outer edges get 24 while the gap between columns totals
                // 24 as well.
                outRect.left = (spacing - column * spacing / spanCount).times(1.5f).toInt()
                outRect.right = ((column + 1) * spacing / spanCount).times(1.5).toInt()

                // Only the first row, positions 0 and 1, gets top spacing; every row gets bottom
                // spacing.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }
}
