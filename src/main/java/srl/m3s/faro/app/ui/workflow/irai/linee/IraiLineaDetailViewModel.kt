/*
 * Submits one reviewed line through the inherited launchSubmit. The first block marks the line at
 * the given index as checked on the shared model, and the second posts the control for the
 * activity type through the network repository.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

@HiltViewModel
class IraiLineaDetailViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
    presidioNetworkRepository: PresidioNetworkRepository
) : IraiDetailSubmitViewModel(presidioNetworkRepository, presidioRepository) {

    fun submit(model: PresidioDomainModel, index: Int, tipoAttivita: TipoAttivita) {
        launchSubmit({
            // getOrNull leaves the model unchanged when irai or linee is null or the index is out
            // of range, for example index 5 when there are three lines.
            model.irai?.linee?.getOrNull(index)?.checked = true
        }) {
            presidioNetworkRepository.postControllo(model, tipoAttivita, queueOnNetworkError = false)
        }
    }
}
