/*
 * Lists farms passed in its arguments and returns the tapped row to the hosting activity.
 * newInstance stores the farms, preselected position and two labels in a Bundle, and the getters
 * read them back on each access. onViewCreated sets up the toolbar and the list. A tap sets
 * RESULT_OK with the position and finishes the activity.
 */
package com.brilatix.modules.farms.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.utils.extensions.addDividerItemDecoration

import java.io.Serializable

class FarmListFragment : Fragment() {

    /**
     * Built on first use, when onViewCreated attaches it, so the arguments are already set; the
     * list and the preselection come from them.
     */
    private val farmsAdapter: FarmListAdapter by lazy {
        FarmListAdapter(
            onClick = {
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(FarmListActivity.SELECTED_FARM_POSITION, it)
                })
                activity?.finish()
            }
        ).apply {
            submitList(farms)
            // A value of -1 leaves the adapter's own default of no selection.
            if(selectedFarmPosition != -1) {
                setDefaultFarmPosition(selectedFarmPosition)
            }
        }
    }

    /**
     * A missing key or a value that is not a List gives an empty list.
     */
    private val farms: List<FarmEntity>
        get() = arguments?.getSerializable(FarmListActivity.FARMS_LIST) as? List<FarmEntity>
            ?: emptyList()

    /**
     * Bundle.getInt returns 0 for an absent key, so -1 appears only when arguments is null.
     */
    private val selectedFarmPosition: Int
        get() = arguments?.getInt(FarmListActivity.SELECTED_FARM_POSITION) ?: -1

    /**
     * An absent label becomes empty text.
     */
    private val backButtonValue: String
        get() = arguments?.getString(FarmListActivity.BACK_VALUE) ?: ""

    private val toolbarTitle: String
        get() = arguments?.getString(FarmListActivity.TOOLBAR_TITLE_VALUE) ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_farms_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's toolbar replaces the action bar, with its up arrow and title hidden; the
        // back and title TextViews show the labels instead.
        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity?.setSupportActionBar(view.findViewById<Toolbar>(com.wilson3101.R.id.toolbar))
        appCompatActivity?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
        }
        requireView().findViewById<TextView>(R.id.back)?.text = backButtonValue
        requireView().findViewById<TextView>(R.id.title)?.text = toolbarTitle
        with(requireView().findViewById<RecyclerView>(R.id.list)) {
            adapter = farmsAdapter
            addDividerItemDecoration()
        }
        // Finishes without setResult, so the caller receives no chosen position.
        requireView().findViewById<TextView>(R.id.back).setOnClickListener {
            requireActivity().finish()
        }
    }

    companion object {

        /**
         * The keys match FarmListActivity's, so the getters above find these values.
         */
        fun newInstance(
            farms: Serializable?,
            selectedFarmPosition: Int,
            backButtonValue: String?,
            toolbarTitleValue: String?
        ) =
            FarmListFragment().apply {
                arguments = bundleOf(
                    FarmListActivity.FARMS_LIST to farms,
                    FarmListActivity.SELECTED_FARM_POSITION to selectedFarmPosition,
                    FarmListActivity.BACK_VALUE to backButtonValue,
                    FarmListActivity.TOOLBAR_TITLE_VALUE to toolbarTitleValue
                )
            }
    }
}
