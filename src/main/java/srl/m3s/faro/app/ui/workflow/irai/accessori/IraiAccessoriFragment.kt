/*
 * Shows the IRAI accessory list by filling in the hooks of `IraiComponentListFragment`: the title,
 * the row prefix, the status filter options and what a tap on a row does. Rows and counts come
 * from `IraiAccessoriViewModel`, which is exposed to the base class as `listViewModel`. A tap
 * opens the accessory detail screen and passes on this screen's `readOnly` flag.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.ui.workflow.irai.IraiComponentListFragment
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel
import srl.m3s.faro.app.ui.workflow.irai.IraiUiText

/**
 * Lista accessori del modulo IRAI con filtro testuale e per stato.
 *
 * Titolo: "Accessori (X/N)". Il tocco su una riga naviga al
 * dettaglio `IraiAccessorioDetailFragment`.
 */
@AndroidEntryPoint(IraiComponentListFragment::class)
class IraiAccessoriFragment : Hilt_IraiAccessoriFragment() {

    /**
     * The view model is created as `IraiAccessoriViewModel` but typed as the base
     * `IraiListViewModel`, so the shared base code drives it.
     */
    override val listViewModel: IraiListViewModel by viewModels<IraiAccessoriViewModel>()

    private val args: IraiAccessoriFragmentArgs by navArgs()

    /**
     * For example, if the label helper returns "3/10", the title is the accessory heading text
     * followed by "(3/10)".
     */
    override fun titleText(checked: Int, total: Int): String =
        "${getString(R.string.irai_accessori)} (${
            IraiUiText.checkedTotalLabel(resources, checked, total)
        })"

    override fun itemTitlePrefix(): String = getString(R.string.accessorio)

    override fun showsStatusFilter(): Boolean = true

    override fun statusFilterEntries(dictionaries: IraiDictionaries): List<DatiPresidiDomainModel> =
        dictionaries.statoAccessorio

    override fun onItemClick(index: Int) {
        // The local `args` hides the property, so `this.args` is needed to read the incoming
        // `readOnly` flag for the detail screen.
        val args = IraiAccessorioDetailFragmentArgs(index, this.args.readOnly)
        findNavController().navigate(R.id.iraiAccessorioDetailFragment, args.toBundle())
    }

    override fun onInitViews(root: View) {
        initCommonViews(root)
        searchEt.hint = getString(R.string.irai_search_accessori)
    }

    override fun onConfigViews() = configCommonViews()

    override fun layoutResId(): Int = R.layout.fragment_irai_component_list
}
