package srl.m3s.faro.app.ui.workflow.irai.centrale

import javax.inject.Inject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

class IraiCentraleViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
    presidioNetworkRepository: PresidioNetworkRepository,
) : IraiDetailSubmitViewModel(
    presidioNetworkRepository,
    presidioRepository
) {

    /**
     * Unlike the accessory submit, no optimistic block is passed, so this method changes nothing
     * in the model before postControllo is called.
     */
    fun submit(model: PresidioDomainModel, tipoAttivita: TipoAttivita) {
        launchSubmit(
            submit = { presidioNetworkRepository.postControllo(model, tipoAttivita) }
        )
    }

}
