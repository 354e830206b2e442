/*
 * Shows the lines of a record in the shared component-list layout and supplies its title, item
 * prefix and search hint. Tapping an item opens the line detail screen. The tapped index is
 * forwarded together with this screen's own tipoAttivita and readOnly arguments, so the detail
 * keeps the same activity type and read-only mode.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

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
class IraiLineeFragment : Hilt_IraiLineeFragment() {

    /**
     * The property is declared as the base IraiListViewModel, which the parent fragment works
     * with, but it is backed by IraiLineeViewModel.
     */
    override val listViewModel: IraiListViewModel by viewModels<IraiLineeViewModel>()
    private val args: IraiLineeFragmentArgs by navArgs()

    override fun layoutResId() = R.layout.fragment_irai_component_list
    override fun titleText(checked: Int, total: Int) =
        getString(R.string.irai_linee) + " (${IraiUiText.checkedTotalLabel(resources, checked, total)})"
    override fun itemTitlePrefix(): String = getString(R.string.linea)

    override fun onItemClick(index: Int) {
        findNavController().navigate(
            R.id.iraiLineaDetailFragment,
            IraiLineaDetailFragmentArgs(index, args.tipoAttivita, args.readOnly).toBundle()
        )
    }

    override fun onInitViews(root: View) {
        initCommonViews(root)
        searchEt.hint = getString(R.string.irai_search_linee)
    }

    override fun onConfigViews() {
        configCommonViews()
    }
}
