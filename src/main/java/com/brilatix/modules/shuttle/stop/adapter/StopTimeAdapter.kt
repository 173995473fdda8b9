package com.brilatix.modules.shuttle.stop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.shuttle.CustomScheduleEntity

/**
 * The times of one stop, one row each.
 */
class StopTimeAdapter(private val fontsProvider: FontsProvider) : BaseAdapter<CustomScheduleEntity>(STOP_TIME_DIFF) {

    companion object {
        private val STOP_TIME_DIFF = object : DiffUtil.ItemCallback<CustomScheduleEntity>() {

            override fun areItemsTheSame(oldItem: CustomScheduleEntity, newItem: CustomScheduleEntity): Boolean {
                // Rows are matched by time alone, so two entries with the same time count as one
                // item for the diff.
                return oldItem.time == newItem.time
            }

            override fun areContentsTheSame(oldItem: CustomScheduleEntity, newItem: CustomScheduleEntity): Boolean {
                // Relies on CustomScheduleEntity's equals to decide whether a row is rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopTimeViewHolder {
        return StopTimeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_stop_time, parent, false),
            fontsProvider
        )
    }
}
