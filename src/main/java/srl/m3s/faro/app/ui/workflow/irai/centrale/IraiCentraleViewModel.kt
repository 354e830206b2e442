package srl.m3s.faro.app.ui.workflow.irai.centrale

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

@HiltViewModel
class IraiCentraleViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
    presidioNetworkRepository: PresidioNetworkRepository,
) : IraiDetailSubmitViewModel(
    presidioNetworkRepository,
    presidioRepository
) {

    /**
     * Unlike the accessory submit, no onSuccess block is passed, so this method changes nothing
     * in the model when postControllo succeeds.
     */
    fun submit(model: PresidioDomainModel, tipoAttivita: TipoAttivita) {
        launchSubmit(
            block = { presidioNetworkRepository.postControllo(model, tipoAttivita, queueOnNetworkError = false) }
        )
    }

}
