/*
 * Marks one IRAI zone as checked and sends the control for the presidio through the shared submit
 * flow of the base view model.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

@HiltViewModel
class IraiZonaDetailViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
    presidioNetworkRepository: PresidioNetworkRepository,
) : IraiDetailSubmitViewModel(presidioNetworkRepository, presidioRepository) {

    fun submit(model: PresidioDomainModel, index: Int, tipoAttivita: TipoAttivita) {
        launchSubmit(
            {
                // getOrNull leaves the model unchanged when irai or its zone list is null, or when
                // index is out of range, for example index 5 in a list of 3.
                model.irai?.zone?.getOrNull(index)?.checked = true
            },
            {
                // queueOnNetworkError is passed as false for this request.
                presidioNetworkRepository.postControllo(model, tipoAttivita, queueOnNetworkError = false)
            },
        )
    }
}
