/*
 * Shows the IRAI zone list by reusing a shared component-list fragment base and filling in the
 * zone-specific parts. The base gets its data from IraiZoneViewModel, and this class supplies the
 * layout, search hint, title text and item prefix. Tapping a row opens the zone detail screen,
 * passing on the tipoAttivita and readOnly values this fragment itself received.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.workflow.irai.IraiComponentListFragment
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel
import srl.m3s.faro.app.ui.workflow.irai.IraiUiText

@AndroidEntryPoint(IraiComponentListFragment::class)
class IraiZoneFragment : Hilt_IraiZoneFragment() {

    private val zoneViewModel: IraiZoneViewModel by viewModels()
    private val zoneArgs: IraiZoneFragmentArgs by navArgs()

    /**
     * The base class reads the list through this property, so it always gets the zone view model.
     */
    override val listViewModel: IraiListViewModel
        get() = zoneViewModel

    override fun layoutResId(): Int = R.layout.fragment_irai_component_list

    override fun onInitViews(root: View) {
        initCommonViews(root)
        searchEt.hint = getString(R.string.irai_search_zone)
    }

    override fun onConfigViews() {
        configCommonViews()
    }

    /**
     * Builds the title from the zone label and the checked/total label that IraiUiText formats
     * from resources.
     */
    override fun titleText(checked: Int, total: Int): String =
        getString(R.string.irai_zone) + " (" + IraiUiText.checkedTotalLabel(resources, checked, total) + ")"

    override fun itemTitlePrefix(): String = getString(R.string.zona)

    /**
     * Both required detail arguments, index and tipoAttivita, are always set here, so fromBundle
     * on the detail side will not throw for a missing key.
     */
    override fun onItemClick(index: Int) {
        val action = IraiZonaDetailFragmentArgs(
            index = index,
            tipoAttivita = zoneArgs.tipoAttivita,
            readOnly = zoneArgs.readOnly,
        )
        findNavController().navigate(R.id.iraiZonaDetailFragment, action.toBundle())
    }
}
