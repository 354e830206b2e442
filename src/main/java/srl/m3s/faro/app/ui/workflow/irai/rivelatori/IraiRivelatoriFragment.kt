/*
 * Shows the rivelatori as a filterable, searchable list on top of IraiComponentListFragment. It
 * supplies the base class's list view model, layout, title, item prefix and status-filter entries.
 * A tap navigates to the detail screen and carries the tapped index plus the readOnly flag this
 * screen received.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel
import srl.m3s.faro.app.ui.workflow.irai.IraiComponentListFragment
import srl.m3s.faro.app.ui.workflow.irai.IraiUiText

@AndroidEntryPoint(IraiComponentListFragment::class)
class IraiRivelatoriFragment : Hilt_IraiRivelatoriFragment() {
  private val args: IraiRivelatoriFragmentArgs by navArgs()

  /**
   * The delegate creates an IraiRivelatoriViewModel but exposes it under the base type that the
   * shared list code expects.
   */
  override val listViewModel: IraiListViewModel by viewModels<IraiRivelatoriViewModel>()

  override fun layoutResId(): Int = R.layout.fragment_irai_component_list

  /**
   * The title is the rivelatori label followed by the checked/total label in parentheses.
   */
  override fun titleText(checked: Int, total: Int): String =
    getString(R.string.irai_rivelatori) +
      " (" + IraiUiText.checkedTotalLabel(resources, checked, total) + ")"

  override fun itemTitlePrefix(): String = getString(R.string.rivelatore)

  override fun showsStatusFilter(): Boolean = true

  /**
   * The status filter options come from the statoRivelatore dictionary.
   */
  override fun statusFilterEntries(dictionaries: IraiDictionaries): List<DatiPresidiDomainModel> =
    dictionaries.statoRivelatore

  override fun onItemClick(index: Int) {
    // The index is passed through as given. The detail view model uses it directly as a position
    // in irai.rivelatori.
    val action = IraiRivelatoreDetailFragmentArgs(index, args.readOnly)
    // The destination id and a hand-built bundle are used here, so the bundle keys must match what
    // IraiRivelatoreDetailFragmentArgs.fromBundle reads.
    findNavController().navigate(R.id.iraiRivelatoreDetailFragment, action.toBundle())
  }

  override fun onInitViews(root: View) {
    // The shared views are set up first, and only then is the search hint replaced with the
    // rivelatori-specific text.
    initCommonViews(root)
    searchEt.hint = getString(R.string.irai_search_rivelatori)
  }

  override fun onConfigViews() {
    configCommonViews()
  }
}
