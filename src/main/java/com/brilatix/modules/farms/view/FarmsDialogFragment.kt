package com.brilatix.modules.farms.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.modules.farms.di.DaggerFarmsDialogComponent
import com.brilatix.modules.farms.presenter.FarmsDialogPresenter
import javax.inject.Inject

/**
 * Hidden server ("farm") picker, opened by typing "!FARM" on the email screen: shows the saved
 * server, lets the user pick another from the list screen, save it or go back to the default one.
 */
class FarmsDialogFragment : DialogFragment(), FarmsDialogContract.View {

    companion object {
        fun newInstance() = FarmsDialogFragment()
    }

    @Inject
    lateinit var presenter: FarmsDialogPresenter

    @Inject
    lateinit var fontsProvider: FontsProvider

    private var farms: List<FarmEntity> = emptyList()
    private var restoredFarm: FarmEntity? = null
    /**
     * -1 means no list entry is selected. getOrNull(-1) gives null, so Select stays disabled and
     * the label falls back to the saved or default server.
     */
    private var selectedFarmPosition = -1
    private var localizedStrings: Map<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FarmsDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_farms_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and fonts provider are injected here, so the listeners, bindView and
        // onViewCreated below must all come after this call.
        DaggerFarmsDialogComponent.factory()
            .create((requireActivity().application as HqoApplication).component, this)
            .inject(this)
        fontsProvider.bodyFont.applyToViews(
            view.findViewById<TextView>(R.id.title),
            view.findViewById<TextView>(R.id.farm_selector),
            view.findViewById<TextView>(R.id.select),
            view.findViewById<TextView>(R.id.remove),
            view.findViewById<TextView>(R.id.close)
        )
        view.findViewById<TextView>(R.id.farm_selector).setOnClickListener {
            presenter.onSelectorButtonClick(
                farms,
                selectedFarmPosition,
                localizedStrings?.get("Back"),
                localizedStrings?.get("farms_Select_server")
            )
        }
        view.findViewById<TextView>(R.id.select).setOnClickListener {
            // Nothing is sent when no list entry is selected, for example when the saved server's
            // url is not in the list.
            farms.getOrNull(selectedFarmPosition)?.let { presenter.onSelectClick(it) }
        }
        view.findViewById<TextView>(R.id.remove).setOnClickListener { presenter.removeSavedFarm() }
        view.findViewById<TextView>(R.id.close).setOnClickListener { presenter.onCloseClick() }
        presenter.bindView(this)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        // The presenter is unbound before the view is torn down, so it stops calling back into
        // this fragment.
        presenter.unbindView()
        super.onDestroyView()
    }

    override fun setFarms(farms: List<FarmEntity>) {
        this.farms = farms
        // The saved server may arrive before the list; it is matched once both are known.
        if (selectedFarmPosition == -1) {
            // An earlier pick from the list is kept. A -1 here means no url matched, or the saved
            // server has not arrived yet.
            selectedFarmPosition = farms.indexOfFirst { it.url == restoredFarm?.url }
        }
        showSelectedFarm()
    }

    override fun handleSelectedFarmPosition(position: Int) {
        selectedFarmPosition = position
        showSelectedFarm()
    }

    override fun farmHasBeenUpdated(farm: FarmEntity) {
        presenter.dialogHasBeenShown()
    }

    override fun farmHasBeenRemoved() {
        // Both are reset, so the label falls back to the default server url and Select is
        // disabled.
        restoredFarm = null
        selectedFarmPosition = -1
        presenter.dialogHasBeenShown()
    }

    override fun handleRestoredFarm(farm: FarmEntity) {
        restoredFarm = farm
        // This replaces any earlier pick. If the list is still empty this gives -1, and setFarms
        // matches the server once the list arrives.
        selectedFarmPosition = farms.indexOfFirst { it.url == farm.url }
        showSelectedFarm()
    }

    private fun showSelectedFarm() {
        // The label uses the selected list entry first, then the saved server, then the default
        // url. A blank description shows the url instead.
        val farm = farms.getOrNull(selectedFarmPosition) ?: restoredFarm
        view?.findViewById<TextView>(R.id.farm_selector)?.text =
            farm?.let { it.description?.takeIf { d -> d.isNotBlank() } ?: it.url }
                ?: getString(R.string.default_server_base_url)
        // Select is enabled only for an entry from the list. A saved server that is missing from
        // the list is not enough.
        view?.findViewById<TextView>(R.id.select)?.isEnabled = farms.getOrNull(selectedFarmPosition) != null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun getLocalizationKeys(): List<String> =
        listOf("farms_Select_server", "Back", "Select", "Remove", "Close")

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        view?.findViewById<TextView>(R.id.title)?.text = texts["farms_Select_server"]
        view?.findViewById<TextView>(R.id.select)?.text = texts["Select"]
        view?.findViewById<TextView>(R.id.remove)?.text = texts["Remove"]
        view?.findViewById<TextView>(R.id.close)?.text = texts["Close"]
    }
}
