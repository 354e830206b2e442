/*
 * Posts a single rivelatore of a presidio to the network through the shared launchSubmit flow of
 * IraiDetailSubmitViewModel, then flags that rivelatore as checked.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

@HiltViewModel
class IraiRivelatoreDetailViewModel @Inject constructor(
  presidioRepository: PresidioRepository,
  presidioNetworkRepository: PresidioNetworkRepository
) : IraiDetailSubmitViewModel(presidioNetworkRepository, presidioRepository) {
  fun submit(model: PresidioDomainModel, index: Int) {
    // A model without irai data or rivelatori, or an index outside the list (for example 3 on a
    // three-item list), returns without submitting anything.
    val rivelatore =
      model.irai?.rivelatori?.getOrNull(index) ?: return

    // onSuccess mutates the same object that sits in the model's list, so the checked flag is
    // visible to anyone holding that model.
    launchSubmit(
      onSuccess = { rivelatore.checked = true },
      block = { presidioNetworkRepository.postRivelatoreIrai(model, rivelatore) }
    )
  }
}
