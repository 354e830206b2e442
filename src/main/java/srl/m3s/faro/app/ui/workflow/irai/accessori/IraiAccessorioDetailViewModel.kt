/*
 * Submits one accessory from the irai section of a presidio through launchSubmit, which comes from
 * IraiDetailSubmitViewModel along with the injected repositories.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailSubmitViewModel

@HiltViewModel
class IraiAccessorioDetailViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
    presidioNetworkRepository: PresidioNetworkRepository,
) : IraiDetailSubmitViewModel(
    presidioNetworkRepository,
    presidioRepository,
){

    fun submit(model: PresidioDomainModel, index: Int) {
        // A null irai, a null accessori list or an index out of range skips the submit with no
        // error; otherwise the accessory is posted and marked checked only in onSuccess.
        model.irai?.accessori?.getOrNull(index)?.let { acc ->
            launchSubmit(
                onSuccess = { acc.checked = true },
                block = { presidioNetworkRepository.postAccessorioIrai(model, acc) }
            )
        }
    }

}
