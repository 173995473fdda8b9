/*
 * Displays the reports screen as the view the presenter fills. After loading, the presenter calls
 * setTipsList to show tips in a list, or handleEmptyTips to reveal an empty-state panel.
 * Dependencies come from a component that the application context provides, and each tapped tip is
 * passed back to the presenter. Fonts, colours and localized texts are applied only to the
 * empty-state title and description views.
 */
package com.brilatix.zensarix.modules.reports.view

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.reports.adapter.TipsAdapter
import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.di.ReportsComponent
import com.brilatix.zensarix.modules.reports.di.ReportsComponentProvider
import com.brilatix.zensarix.modules.reports.presenter.ReportsPresenter
import com.dorralio.livesafesdk.tip.Tip

class ReportsFragment : BaseFragment<ReportsPresenter, ReportsContract.View>(), ReportsContract.View {

  /**
   * Built on first use, so an activity must be attached at that point. The cast throws
   * ClassCastException if the application does not implement ReportsComponentProvider.
   */
  private val component: ReportsComponent by lazy {
    val activity = requireActivity()
    (activity.applicationContext as ReportsComponentProvider).provideReportsComponent(this)
  }

  /**
   * Created lazily on the first setTipsList, so fontsProvider and colorsProvider are read only
   * then. Later calls reuse this same adapter instance.
   */
  private val tipsAdapter: TipsAdapter by lazy {
    TipsAdapter(
      { tip -> presenter.handleTipClick(tip) },
      fontsProvider,
      colorsProvider
    )
  }

  companion object {
    private const val NO_ACTIVITY_FOUND_ICON_NAME = "fas_handshake"
    
    fun newInstance() = ReportsFragment()
  }

  override val layoutId get(): Int {
    return R.layout.fragment_reports
  }

  override fun injectDependencies() {
    component.inject(this)
  }

  override fun getViewForBind(): ReportsContract.View {
    return this
  }

  override fun showLoading() {
    showActivityProgress(true)
  }

  override fun hideLoading() {
    showActivityProgress(false)
  }

  override fun applyFonts() {
    val bodyFont = fontsProvider.bodyFont

    // The title gets the body font too, but applyColors below leaves its colour unchanged.
    bodyFont.applyToViews(
      requireView().findViewById<TextView>(R.id.no_activity_found_title),
      requireView().findViewById<TextView>(R.id.no_activity_found_description_line1),
      requireView().findViewById<TextView>(R.id.no_activity_found_description_line2)
    )
  }

  override fun applyColors() {
    val textColor = colorsProvider.defaultTextColor

    textColor.setColorToViews(
      requireView().findViewById<TextView>(R.id.no_activity_found_description_line1),
      requireView().findViewById<TextView>(R.id.no_activity_found_description_line2)
    )
  }

  override fun handleEmptyTips() {
    requireView().findViewById<Group>(R.id.no_activity_found_group).setVisible(true)
    // The icon is built only when the empty state is actually shown, coloured with the
    // no_activity_found colour resource.
    setNoFoundActivityIcon()
  }

  private fun setNoFoundActivityIcon() {
    val iconColor = ContextCompat.getColor(requireContext(),
        R.color.no_activity_found)
    val icon = requireContext().getFontsAwesomeIcon(NO_ACTIVITY_FOUND_ICON_NAME, iconColor)
    requireView().findViewById<ImageView>(R.id.no_activity_found_icon).setImageDrawable(icon)
  }

  override fun setTipsList(tips: List<Tip>) {
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.setVisible(true)

    tipsAdapter.submitList(tips)
    recyclerView.adapter = tipsAdapter

    addDividerItemDecoration(recyclerView)
  }

  /**
   * These keys must match the ones read in setLocalization.
   */
  override fun getLocalizationKeys(): List<String> {
    return listOf(
        "safety_screen_no_activity",
        "safety_screen_after_you_submit",
        "safety_screen_it_will_be"
    )
  }

  override fun setLocalization(texts: Map<String, String>) {
    // The safe calls cover a missing view id. A key absent from the map sets the text to null,
    // which clears it.
    requireView().findViewById<TextView>(R.id.no_activity_found_title)?.apply {
      text = texts["safety_screen_no_activity"]
    }

    requireView().findViewById<TextView>(R.id.no_activity_found_description_line1)?.apply {
      text = texts["safety_screen_after_you_submit"]
    }

    requireView().findViewById<TextView>(R.id.no_activity_found_description_line2)?.apply {
      text = texts["safety_screen_it_will_be"]
    }
  }

  private fun addDividerItemDecoration(recyclerView: RecyclerView) {
    // Checking for zero decorations means repeated setTipsList calls add only one divider. Any
    // other decoration already present also blocks it.
    if (recyclerView.itemDecorationCount == 0) {
      // If the separator drawable cannot be loaded, no divider is added at all.
      ResourcesCompat.getDrawable(recyclerView.resources, R.drawable.list_separator, null)?.let {
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context,
            DividerItemDecoration.VERTICAL)

        dividerItemDecoration.setDrawable(it)
        recyclerView.addItemDecoration(dividerItemDecoration)
      }
    }
  }

}
